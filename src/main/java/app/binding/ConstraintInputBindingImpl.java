/*
 * Binds the text-input layout to a view model so the button is enabled exactly when the
 * confirm-enabled LiveData holds true. The views are mapped into a five-slot array. The four the
 * superclass expects are passed up and the ConstraintLayout root is kept here. While binding, the
 * LiveData is registered as observable field 0. Its changes come back through onFieldChange, set a
 * dirty bit and lead to another executeBindings pass that rereads the value.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

public class ConstraintInputBindingImpl extends ButtonInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        // The button at slot 1 has no id entry. mapBindings finds it through its binding tag,
        // which the constructor clears.
        sViewIds.put(ViewIds.inputTitle, 2);
        sViewIds.put(ViewIds.inputLayout, 3);
        sViewIds.put(ViewIds.inputText, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public ConstraintInputBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0, the button at 1 and the three mapped ids at 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewIds));
    }
    private ConstraintInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved for the enabled LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            );
        // The button's binding tag is cleared once it is captured, like the root's below.
        this.button.setTag(null);
        constraintRoot = (ConstraintLayout) bindings[0];
        constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 marks a full refresh, and 0x1 marks a LiveData change.
            dirtyFlags = 0x4L;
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
        // Only field 0 is observed. Any other local field id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabledLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
    private boolean onChangeEnabledLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> EnabledLiveData, int fieldId) {
        // fieldId 0 signals a new LiveData value. Setting 0x1 and returning true requests a
        // rebind.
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
        // The flags are taken and zeroed in one locked step, so a change arriving mid-pass is kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.client.BraviVexViewModel viewModel = this.viewModel;
        boolean enabledLiveDataGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> enabledLiveData = null;
        java.lang.Boolean enabledLiveDataValue = null;

        // Mask 0x7 reacts to the change bit and the refresh bit alike.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.confirmEnabled
                    enabledLiveData = viewModel.getConfirmEnabled();
                }
                // With no view model, enabledLiveData stays null. Registering null drops any
                // earlier observation, and the button ends up disabled.
                updateLiveDataRegistration(0, enabledLiveData);

                if (enabledLiveData != null) {
                    // read viewModel.enabled.getValue()
                    enabledLiveDataValue = enabledLiveData.getValue();
                }
                // a missing value counts as false
                enabledLiveDataGetValue = safeUnbox(enabledLiveDataValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a LiveData holding true gives an enabled button. Holding false, holding
            // nothing or having no LiveData at all gives a disabled one.
            this.button.setEnabled(enabledLiveDataGetValue);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
