/*
 * Data-binding class for the item list layout, which has no variables. The root and four id'd
 * views are gathered into a five-slot array and handed to the base fields. Construction marks one
 * dirty bit and requests a rebind. executeBindings only clears the flags, so hasPendingBindings
 * turns false after the first pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.resource.ids.ViewIds;

public class ItemListBinding extends ItemListBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers in the bindings array. Slot 0 is the root, hence the size 5 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.progress_indicator, 1);
        sViewsWithIds.put(ViewIds.item_recycler_view, 2);
        sViewsWithIds.put(ViewIds.content_layout, 3);
        sViewsWithIds.put(ViewIds.secondary_button, 4);
    }

    public ItemListBinding(DataBindingComponent bindingComponents, View view) {
        this(bindingComponents, view, ViewDataBinding.mapBindings(bindingComponents, view, 5, sIncludes, sViewsWithIds));
    }

    private ItemListBinding(DataBindingComponent bindingComponents, View view, Object[] bindings) {
        // Slots are reordered to match the base constructor: button 4, content layout 3, recycler
        // 2, progress 1.
        super(bindingComponents, view, 0, (MaterialButton) bindings[4], (LinearLayout) bindings[3], (RecyclerView) bindings[2], (LinearProgressIndicator) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings resets
            // it to zero.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
