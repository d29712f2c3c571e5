/*
 * Concrete binding for the item button layout. The public constructor has the runtime gather the
 * layout's views into a four-slot array keyed by sViewsWithIds. The private constructor passes
 * slots 3, 2 and 1 to the base fields and keeps slot 0 as the root CoordinatorLayout. No variables
 * or observed fields exist, so a dirty mask guarded by the instance lock is the only binding
 * state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

import com.google.android.material.button.MaterialButton;

public class ItemButtonBindingImpl extends ItemButtonBinding {

    @Nullable private static final IncludedLayouts sIncludedViews;
    @Nullable private static final SparseIntArray sViewsWithIds;
    static {
        sIncludedViews = null;
        sViewsWithIds = new SparseIntArray();
        // The icon goes to slot 1, the title to slot 2 and the action button to slot 3. The
        // private constructor must read the same indices, and slot 0 is the root.
        sViewsWithIds.put(ViewIds.item_icon, 1);
        sViewsWithIds.put(ViewIds.item_title, 2);
        sViewsWithIds.put(ViewIds.action_button, 3);
    }
    // views
    @NonNull private final CoordinatorLayout coordinator;

    public ItemButtonBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludedViews, sViewsWithIds));
    }
    private ItemButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor's parameters run button, title, icon, the reverse of slot order, so
        // indices 3, 2, 1 are passed.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            );
        this.coordinator = (CoordinatorLayout) bindings[0];
        // The root tag is cleared and then replaced by setRootTag with this binding, and
        // invalidateAll schedules the first binding pass.
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags makes hasPendingBindings() report no pending work.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts with every bit set until the constructor's invalidateAll writes 0x1.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is set, and hasPendingBindings() tests any bit at all.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so any ID is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
