/*
 * Concrete EntranceOrderBinding. Its mapped bindings array has five slots: 0 is the root
 * ConstraintLayout, 1 the container, 2 and 3 the included form and view bindings, and 4 the
 * progress indicator. Dirty bits track state: 1 means the form binding changed, 2 the content
 * binding changed, 8 a full invalidation. executeBindings clears them and runs the pending
 * bindings of both included layouts. The view model is only stored, and setVariable accepts no
 * variables.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.client.BraviVexViewModel;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public class EntranceOrderBindingImpl extends EntranceOrderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = new IncludedLayouts(5);
        // Slot 1 (the container) holds two included layouts, whose bindings are placed in slots 2
        // and 3.
        sIncludes.setIncludes(1, new String[]{"lobby_entrance_order_pad_binding_form", "lobby_order_pad_binding_view"}, new int[]{2, 3}, new int[]{LayoutIds.ORDER_PAD_FORM, LayoutIds.ORDER_PAD_VIEW});
        sViewsWithIds = new SparseIntArray();
        // The progress indicator is found by id and stored in slot 4.
        sViewsWithIds.put(ViewIds.PROGRESS_INDICATOR, 4);
    }

    public EntranceOrderBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private EntranceOrderBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // A local field count of 2 matches the two included bindings, which onFieldChange sees as
        // local fields 0 and 1.
        super(dataBindingComponent, view, 2, (LinearLayout) bindings[1], (ChipListBinding) bindings[2], (ButtonInputBinding) bindings[3], (LinearProgressIndicator) bindings[4]);
        // Every bit is set at first; invalidateAll below replaces this with 8.
        this.mDirtyFlags = -1L;
        this.container.setTag(null);
        // Links each included binding to this one so its changes are reported through
        // onFieldChange.
        setContainedBinding(this.braviVexForm);
        setContainedBinding(this.braviVexContent);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // With no dirty bits here, work can still be pending inside either included binding. That
        // check runs outside the lock.
        return this.braviVexForm.hasPendingBindings() || this.braviVexContent.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 8 rather than OR-ing it in, so bits 1 and 2 are cleared at the same time.
            this.mDirtyFlags = 8L;
        }
        this.braviVexForm.invalidateAll();
        this.braviVexContent.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the form binding and 1 the content binding; any other id is ignored.
        if (localFieldId == 0) {
            return onBraviVexFormChanged((ChipListBinding) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onBraviVexViewChanged((ButtonInputBinding) object, fieldId);
    }

    private boolean onBraviVexFormChanged(ChipListBinding braviVexForm, int fieldId) {
        // Only fieldId 0 marks bit 1; any other property id is reported as unhandled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onBraviVexViewChanged(ButtonInputBinding braviVexContent, int fieldId) {
        // Same rule as the form handler, but it sets bit 2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.braviVexForm.setLifecycleOwner(lifecycleOwner);
        this.braviVexContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(BraviVexViewModel braviVexViewModel) {
        this.viewModel = braviVexViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // All bits are cleared before the included bindings run, so a change made while they
            // run sets new bits and is not lost.
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.braviVexForm);
        executeBindingsOn(this.braviVexContent);
    }
}
