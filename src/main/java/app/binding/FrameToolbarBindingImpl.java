/*
 * Binds a layout with a toolbar above a frame container, and observes nothing. Three slots are
 * mapped: the CoordinatorLayout root at 0, the toolbar at 1 and the frame at 2. The toolbar and
 * frame go to FrameToolbarBinding. invalidateAll and executeBindings only set and clear the
 * pending mark.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

public class FrameToolbarBindingImpl extends FrameToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        // These indexes must agree with the casts in the private constructor.
        sViewIds.put(ViewIds.toolbar, 1);
        sViewIds.put(ViewIds.frameLayout, 2);
    }
    // views
    private final CoordinatorLayout coordinator;

    public FrameToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIds));
    }
    private FrameToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The frame from slot 2 is passed before the toolbar from slot 1 to fit the superclass
        // order. No local fields are reserved.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        coordinator = (CoordinatorLayout) bindings[0];
        // The root's binding tag is cleared once captured.
        coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks a pass as pending. Here it is 0x2, and executeBindings
            // clears it.
            dirtyFlags = 0x2L;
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
        // With no observed fields, this always returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variableId, so this binding accepts no variable through this
        // generic setter.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions exist, so clearing the flags completes the pass.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
