/*
 * Builds the ChipListBinding from an inflated tree. mapBindings walks the views into a nine-slot
 * array, using sViewsWithIds to place each known id at a fixed slot and putting the root
 * LinearLayout in slot 0, and the constructor hands those slots to the parent's fields. It then
 * marks itself dirty and requests a rebind. There are no variables and no observed fields, so
 * executeBindings only clears mDirtyFlags, and a rebind just ends the pending state that
 * hasPendingBindings reports.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

public class ChipListBindingImpl extends ChipListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are array slots; the size 9 given to mapBindings covers
        // slot 0 for the root plus slots 1 to 8 listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.detail_text, 1);
        sViewsWithIds.put(ViewIds.subtitle_text, 2);
        sViewsWithIds.put(ViewIds.first_chip, 3);
        sViewsWithIds.put(ViewIds.footer_text, 4);
        sViewsWithIds.put(ViewIds.item_list, 5);
        sViewsWithIds.put(ViewIds.list_title, 6);
        sViewsWithIds.put(ViewIds.submit_button, 7);
        sViewsWithIds.put(ViewIds.list_switch, 8);
    }
    /**
     * Starts with every bit set and is replaced by invalidateAll before the constructor returns.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ChipListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ChipListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.google.android.material.chip.Chip) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.chip.Chip) bindings[4]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The dirty word is a long, and Java does not make long writes atomic, so every read and
        // write of it takes this object's lock.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
