/*
 * Binds the fragment-toolbar layout with nothing observed. The tree is mapped into three slots:
 * the CoordinatorLayout root at 0, the toolbar at 1 and the fragment container at 2. The toolbar
 * and container go to FragmentToolbarBinding. The dirty flags only record whether a pass is
 * pending, since executeBindings updates no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

public class FragmentToolbarBindingImpl extends FragmentToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        // Slot numbers must match the casts in the private constructor.
        sViewIds.put(ViewIds.toolbar, 1);
        sViewIds.put(ViewIds.fragmentContainer, 2);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;

    public FragmentToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots cover the root and the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }
    private FragmentToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The container from slot 2 comes first in the superclass argument order, and the toolbar
        // from slot 1 comes second. No local fields are reserved.
        super(bindingComponent, root, 0
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        coordinator = (CoordinatorLayout) bindings[0];
        // The root's binding tag is cleared after mapping.
        coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so false is returned and no rebind follows.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every variableId, so this binding accepts no variable through this
        // generic setter.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is all a pass does here.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
