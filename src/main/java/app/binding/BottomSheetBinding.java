/*
 * Binds a bottom sheet layout to a view model, so a status text is shown only while the view
 * model's release LiveData holds no value. The public constructor maps the inflated tree into a
 * 15-slot view array. It passes thirteen of those views to the superclass and keeps the root and
 * the status text here. A new view model or a new LiveData value sets a bit in dirtyFlags and asks
 * for a rebind. executeBindings then takes and clears those bits under the lock, re-registers the
 * LiveData and applies the visibility.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

/**
 * Binding layout for a bottom sheet shell.
 */
public class BottomSheetBinding extends SheetDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 (the root) and slot 1 (the
     * status text) have no entry here, so mapBindings fills them from the views' binding tags.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ViewIds.dragHandle, 2);
        viewIdMap.put(ViewIds.progressIndicator, 3);
        viewIdMap.put(ViewIds.inputSection, 4);
        viewIdMap.put(ViewIds.inputTitle, 5);
        viewIdMap.put(ViewIds.inputLayout, 6);
        viewIdMap.put(ViewIds.inputText, 7);
        viewIdMap.put(ViewIds.inputButton, 8);
        viewIdMap.put(ViewIds.infoSection, 9);
        viewIdMap.put(ViewIds.image, 10);
        viewIdMap.put(ViewIds.infoText, 11);
        viewIdMap.put(ViewIds.subtitle, 12);
        viewIdMap.put(ViewIds.title, 13);
        viewIdMap.put(ViewIds.button, 14);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    private final TextView statusText;

    public BottomSheetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count. The highest index cast below is 14, so every index used fits in
        // the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, viewIdMap));
    }
    private BottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Field 0 is the release LiveData that
        // executeBindings registers.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.bottomsheet.BottomSheetDragHandleView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            );
        rootLayout = (CoordinatorLayout) bindings[0];
        // The root and the status text carry binding tags that mapBindings reads. The tags are
        // cleared once the views are captured.
        rootLayout.setTag(null);
        statusText = (TextView) bindings[1];
        statusText.setTag(null);
        setRootTag(root);
        // Sets a refresh bit so the first pass binds the status text before any change arrives.
        // This also replaces the all-ones initial flag value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x4 means a full refresh. It overwrites pending bits instead of adding to them,
            // which loses nothing because executeBindings treats bits 0x1, 0x2 and 0x4 the same
            // way.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value before the constructor
            // finishes.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.bravivex.BraviVexViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 records that the view model was replaced. requestRebind then schedules a
            // pass that reads the new model's LiveData.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the release LiveData. Any other field id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveData((androidx.lifecycle.LiveData<app.payment.PaymentStatus>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
    private boolean onChangeLiveData(androidx.lifecycle.LiveData<app.payment.PaymentStatus> LiveData, int fieldId) {
        // fieldId 0 means the LiveData value itself changed. Setting 0x1 and returning true tells
        // the framework to rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives during the
        // pass then sets a fresh bit for a later pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.bravivex.BraviVexViewModel viewModel = this.mViewModel;
        int viewModelReleaseViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<app.payment.PaymentStatus> viewModelRelease = null;
        app.payment.PaymentStatus viewModelReleaseGetValue = null;

        // Mask 0x7 covers the LiveData bit 0x1, the view-model bit 0x2 and the refresh bit 0x4.
        // Any of them rereads the source.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.release
                    viewModelRelease = viewModel.getReleaseData();
                }
                // Registering runs even when the LiveData is null. That drops any earlier
                // registration in slot 0, so a cleared or replaced view model stops feeding old
                // values.
                updateLiveDataRegistration(0, viewModelRelease);

                if (viewModelRelease != null) {
                    // read viewModel.release.getValue()
                    viewModelReleaseGetValue = viewModelRelease.getValue();
                }

                // Example: while the release LiveData holds no value, the null check is true and
                // the text becomes VISIBLE. Once a PaymentStatus is posted, the check turns false
                // and the text becomes GONE. With no view model at all, the value stays null and
                // the text is VISIBLE.
                boolean viewModelReleaseGetValueNull = (viewModelReleaseGetValue) == (null);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelReleaseGetValueNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read viewModel.release.getValue() == null ? View.VISIBLE : View.GONE
                viewModelReleaseViewVISIBLEViewGONE = ((viewModelReleaseGetValueNull) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This runs only when one of the three bits was set, so a pass without them leaves the
            // visibility as it was.
            this.statusText.setVisibility(viewModelReleaseViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
