/*
 * Builds the ProgressSheetBinding and keeps statusText in step with the view model: the text is
 * shown while the error LiveData holds null and hidden otherwise. mapBindings fills nine slots
 * from the tree, including two included layouts whose own bindings become itemPad and formPad.
 * Changes arrive as bits in mDirtyFlags. executeBindings takes and clears those bits under the
 * lock, updates statusText only when the error source could have changed, then runs both included
 * bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.client.BraviVexViewModel;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public class ProgressSheetBindingImpl extends ProgressSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The include container at slot 2 holds two included layouts whose bindings go to slots 5
        // and 6; the size 9 matches the slot count given to mapBindings.
        sIncludes.setIncludes(2, 
            new String[] {"lobby_entrance_order_pad_binding_form", "lobby_order_pad_binding_view"},
            new int[] {5, 6},
            new int[] {LayoutIds.lobby_entrance_order_pad_binding_form,
                LayoutIds.lobby_order_pad_binding_view});
        // Only slots 4, 7 and 8 are found by id. Slots 1 to 3 are views that mapBindings finds by
        // their binding tags, which the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.item_row, 4);
        sViewsWithIds.put(ViewIds.drag_handle, 7);
        sViewsWithIds.put(ViewIds.progress_bar, 8);
    }
    /**
     * Bit 0x1 marks an error LiveData change, 0x2 and 0x4 mark changes in itemPad and formPad, 0x8
     * marks a new view model, and 0x10 marks a full invalidation.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final android.widget.TextView statusText;

    public ProgressSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ProgressSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local fields 0 to 2 match the cases in onFieldChange: the error LiveData, then itemPad
        // and formPad. The row at slot 4 is bound only if the tree has it, leaving itemBinding
        // null otherwise.
        super(bindingComponent, root, 3
            , (com.google.android.material.bottomsheet.BottomSheetDragHandleView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (app.binding.ChipListBinding) bindings[5]
            , (app.binding.ButtonInputBinding) bindings[6]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[8]
            , (android.widget.FrameLayout) bindings[3]
            , bindings[4] != null ? app.binding.ButtonRowBinding.bind((android.view.View) bindings[4]) : null
            );
        this.contentLayout.setTag(null);
        // Links each included binding to this one so their rebinds are driven from this binding's
        // executeBindings.
        setContainedBinding(this.itemPad);
        setContainedBinding(this.formPad);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.statusText = (android.widget.TextView) bindings[1];
        this.statusText.setTag(null);
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        itemPad.invalidateAll();
        formPad.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included layout counts as pending here, even when this binding's
        // own flags are clear.
        if (itemPad.hasPendingBindings()) {
            return true;
        }
        if (formPad.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BraviVexViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // The view model is stored before its bit is set, so the pass that the bit triggers reads
        // the new value; property id 1 is announced before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Without an owner, LiveData registrations in this binding and the included ones deliver
        // no updates.
        super.setLifecycleOwner(lifecycleOwner);
        itemPad.setLifecycleOwner(lifecycleOwner);
        formPad.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelError((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeItemPad((app.binding.ChipListBinding) object, fieldId);
            case 2 :
                return onChangeFormPad((app.binding.ButtonInputBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
    private boolean onChangeViewModelError(androidx.lifecycle.LiveData ViewModelError, int fieldId) {
        // Only fieldId 0 sets the error bit; any other id returns false, so no rebind follows.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeItemPad(app.binding.ChipListBinding ItemPad, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFormPad(app.binding.ButtonInputBinding FormPad, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData viewModelError = null;
        app.client.BraviVexViewModel viewModel = mViewModel;
        int viewModelErrorNullViewVISIBLEViewGONE = 0;
        app.client.BraviVexViewModel.ErrorInfo viewModelErrorValue = null;
        boolean viewModelErrorValueNull = false;

        // The mask 0x19 combines the error, view model and full-invalidation bits. After
        // setViewModel, 0x8 & 0x19 is nonzero, so the error is read again. After an itemPad change
        // alone, 0x2 & 0x19 is zero, and only the included layouts below are executed.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.error
                    viewModelError = viewModel.getError();
                }
                // Registered even when null, so replacing the view model with null, or with one
                // whose getError returns null, drops the observer on the previous LiveData.
                updateLiveDataRegistration(0, viewModelError);


                if (viewModelError != null) {
                    // read viewModel.error.getValue()
                    viewModelErrorValue = (app.client.BraviVexViewModel.ErrorInfo) viewModelError.getValue();
                }


                // read viewModel.error.getValue() == null
                viewModelErrorValueNull = (viewModelErrorValue) == (null);
            if((dirtyFlags & 0x19L) != 0) {
                if(viewModelErrorValueNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


            // read viewModel.error.getValue() == null ? View.VISIBLE : View.GONE
            viewModelErrorNullViewVISIBLEViewGONE = ((viewModelErrorValueNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With no view model, or with a null error value, statusText becomes VISIBLE; once the
        // LiveData holds an ErrorInfo, it becomes GONE.
        if ((dirtyFlags & 0x19L) != 0) {
            this.statusText.setVisibility(viewModelErrorNullViewVISIBLEViewGONE);
        }
        // Runs both included layouts' pending bindings in the same pass, after statusText is
        // updated.
        androidx.databinding.ViewDataBinding.executeBindingsOn(itemPad);
        androidx.databinding.ViewDataBinding.executeBindingsOn(formPad);
    }
}
