/*
 * Concrete binding for the fragment toolbar layout. The public constructor has the runtime collect
 * the layout's views into a three-slot array keyed by sViewsWithIds. The private constructor
 * passes slots 2 and 1 to the base fields and keeps slot 0 as the root CoordinatorLayout. With no
 * variables or observed fields, binding work is only a dirty mask: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings tests it, all under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.resource.ids.ViewIds;

import com.google.android.material.appbar.MaterialToolbar;

public class FragmentToolbarBindingImpl2 extends FragmentToolbarBinding2 {

    @Nullable private static final IncludedLayouts sIncludedViews;
    @Nullable private static final SparseIntArray sViewsWithIds;
    static {
        sIncludedViews = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indices the private constructor casts: 1 is the toolbar and
        // 2 the fragment container. Slot 0 is left for the root.
        sViewsWithIds.put(ViewIds.toolbar, 1);
        sViewsWithIds.put(ViewIds.fragment_container, 2);
    }
    // views
    @NonNull private final CoordinatorLayout coordinator;

    public FragmentToolbarBindingImpl2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 covers slot 0 plus the two IDs mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludedViews, sViewsWithIds));
    }
    private FragmentToolbarBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FragmentContainerView) bindings[2]
            , (MaterialToolbar) bindings[1]
            );
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        setRootTag(root);
        // The root tag is cleared and then set to this binding. invalidateAll marks it dirty and
        // requests a rebind, which schedules executeBindings after construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags means hasPendingBindings() returns false until invalidateAll() or another change sets a bit
            // again.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags begins with every bit set, and the constructor's invalidateAll replaces that
        // with 0x1. Any non-zero value means pending.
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
            mDirtyFlags = 0x1L;
        }
        // requestRebind is called after the lock is released, so the flag write is finished before
        // the rebind is requested.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no layout variables, so false tells the caller the ID was not used.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
