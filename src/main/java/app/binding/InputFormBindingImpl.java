/*
 * Binds the input form's nameInput to QuantityViewModel.complement in both directions.
 * executeBindings writes the LiveData value into the field, and nameListener writes typed text
 * back into the LiveData. onFieldChange (when complement fires), setViewModel and invalidateAll
 * set dirty bits. executeBindings snapshots and clears those bits, then refreshes the text. The
 * other views are only exposed through InputFormBinding's fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.product.QuantityViewModel;
import app.resource.ids.ViewIds;

public class InputFormBindingImpl extends InputFormBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 2 to 11 are found by id. Slots 0 and 1, the root layout and nameInput, are not listed
     * and come from their binding tags.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.dragHandle, 2);
        viewsWithIds.put(ViewIds.labelThree, 3);
        viewsWithIds.put(ViewIds.labelTwo, 4);
        viewsWithIds.put(ViewIds.backButton, 5);
        viewsWithIds.put(ViewIds.emailInputLayout, 6);
        viewsWithIds.put(ViewIds.emailInput, 7);
        viewsWithIds.put(ViewIds.clearButton, 8);
        viewsWithIds.put(ViewIds.labelOne, 9);
        viewsWithIds.put(ViewIds.nameInputLayout, 10);
        viewsWithIds.put(ViewIds.formSubmitButton, 11);
    }

    private final CircularRevealCoordinatorLayout rootLayout;

    // 0x1 complement, 0x2 view model, 0x4 full rebind
    private long mDirtyFlags;

    /**
     * Reads nameInput's text and stores it in viewModel.complement. If there is no view model, or
     * complement is null, the text is not stored.
     */
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String name = TextViewBindingAdapter.getTextString(nameInput);
            QuantityViewModel viewModel = InputFormBindingImpl.this.viewModel;

            if (viewModel != null) {
                MutableLiveData<String> complement = viewModel.complement;
                if (complement != null) {
                    complement.setValue(name);
                }
            }
        }
    };

    public InputFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 12 is one past the highest slot, 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private InputFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which complement uses at index 0.
        super(bindingComponent, root, 1,
                (ImageButton) bindings[5],
                (ImageButton) bindings[8],
                (MaterialButton) bindings[11],
                (BottomSheetDragHandleView) bindings[2],
                (TextView) bindings[9],
                (TextView) bindings[4],
                (TextView) bindings[3],
                (TextInputEditText) bindings[1],
                (TextInputLayout) bindings[10],
                (TextInputEditText) bindings[7],
                (TextInputLayout) bindings[6]);

        mDirtyFlags = -1L;
        rootLayout = (CircularRevealCoordinatorLayout) bindings[0];
        rootLayout.setTag(null);
        // Only the two views found by tag have their tags cleared.
        nameInput.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside the 0x7 mask, so a full rebind both refreshes the text and attaches
            // nameListener.
            mDirtyFlags = 0x4L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelComplement((MutableLiveData<String>) object, fieldId);
        }

        return false;
    }

    private boolean onChangeViewModelComplement(MutableLiveData<String> viewModelComplement, int fieldId) {
        // A LiveData change arrives with field id 0. Any other id returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }

            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable QuantityViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }

        // Schedules a pass that re-registers slot 0 against the new model's complement. With a
        // null model, that pass passes null to setText.
        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String complementValue = null;
        QuantityViewModel viewModel = this.viewModel;

        // Every dirty bit falls inside 0x7. Any change, even a complement update alone (0x1),
        // therefore re-reads complement and rewrites the text.
        if ((dirtyFlags & 0x7L) != 0) {

            LiveData<String> complement = null;

            if (viewModel != null) {
                complement = viewModel.complement;
            }

            updateLiveDataRegistration(0, complement);


            if (complement != null) {
                complementValue = complement.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(nameInput, complementValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only when 0x4 is set, so the listener is added once per invalidateAll and
            // not on each value change.
            TextViewBindingAdapter.setTextWatcher(nameInput, null, null, null, nameListener);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id; the model is attached through setViewModel.
        return false;
    }
}
