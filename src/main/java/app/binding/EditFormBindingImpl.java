/*
 * Keeps a login form in step with a LoginViewModel in both directions. executeBindings copies the
 * view model's username and password LiveData into emailInput and passwordInput, and two inverse
 * listeners copy typed text back into them. onFieldChange (when an observed LiveData fires),
 * setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the bits under the lock and updates only the views whose masks those bits
 * hit. The view fields and viewModel are inherited from BaseBinding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.product.LoginViewModel;
import app.resource.ids.ViewIds;

public class EditFormBindingImpl extends BaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to slots in the array returned by mapBindings. Slots 0 to 2 are not listed, so
     * mapBindings fills them from the views' binding tags.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.formContainer, 3);
        viewsWithIds.put(ViewIds.usernameLayout, 4);
        viewsWithIds.put(ViewIds.passwordLayout, 5);
        viewsWithIds.put(ViewIds.submitButton, 6);
        viewsWithIds.put(ViewIds.progressIndicator, 7);
    }

    private final ScrollView scrollRoot;

    // 0x1 username, 0x2 password, 0x4 view model, 0x8 full rebind
    private long mDirtyFlags;

    /**
     * Reads passwordInput's current text and stores it in viewModel.password. If the view model or
     * its password LiveData is null, the typed text is not stored anywhere.
     */
    private InverseBindingListener firstTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String password = TextViewBindingAdapter.getTextString(passwordInput);
            LoginViewModel viewModel = EditFormBindingImpl.this.viewModel;

            if (viewModel != null) {
                MutableLiveData<String> viewModelPassword = viewModel.password;
                if (viewModelPassword != null) {
                    viewModelPassword.setValue(password);
                }
            }
        }
    };

    /**
     * Works like the password listener, but moves emailInput's text into viewModel.username.
     */
    private InverseBindingListener secondTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String username = TextViewBindingAdapter.getTextString(emailInput);
            LoginViewModel viewModel = EditFormBindingImpl.this.viewModel;

            if (viewModel != null) {
                MutableLiveData<String> viewModelUsername = viewModel.username;
                if (viewModelUsername != null) {
                    viewModelUsername.setValue(username);
                }
            }
        }
    };

    public EditFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 8 is one past the highest slot used, 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private EditFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2,
                (MaterialButton) bindings[6],
                (LinearLayout) bindings[3],
                (CircularProgressIndicator) bindings[7],
                (TextInputEditText) bindings[1],
                (TextInputLayout) bindings[4],
                (TextInputEditText) bindings[2],
                (TextInputLayout) bindings[5]);
        mDirtyFlags = -1L;
        scrollRoot = (ScrollView) bindings[0];
        // Only the views found by tag have their tags cleared, because mapBindings no longer needs
        // them.
        scrollRoot.setTag(null);
        passwordInput.setTag(null);
        emailInput.setTag(null);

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
            // This overwrites the flags instead of OR-ing them. Because 0x8 is in both the 0xd and
            // 0xe masks, a full rebind alone refreshes both fields and attaches the watchers.
            mDirtyFlags = 0x8L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The slot number matches the updateLiveDataRegistration index: slot 0 is
                // username.
                return onChangeViewModelUsername((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelPassword((MutableLiveData<String>) object, fieldId);
        }

        return false;
    }

    private boolean onChangeViewModelUsername(MutableLiveData<String> viewModelUsername, int fieldId) {
        // A LiveData change is reported with field id 0. Any other id returns false, which marks
        // nothing and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }

            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPassword(MutableLiveData<String> viewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, so the view model can only be attached through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // 0x4 is in both field masks, so the next pass re-registers and re-reads both LiveData
            // of the new model.
            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are snapshotted and cleared under the same lock the setters use. A bit set
            // while this pass runs therefore survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelPasswordValue = null;
        String viewModelUsernameValue = null;
        LoginViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                LiveData<String> viewModelUsername = null;

                if (viewModel != null) {
                    viewModelUsername = viewModel.username;
                }

                // Moves observer slot 0 to the current username LiveData. With a null view model
                // this passes null, which drops the previous observation.
                updateLiveDataRegistration(0, viewModelUsername);


                if (viewModelUsername != null) {
                    viewModelUsernameValue = viewModelUsername.getValue();
                }
            }
            // Example: a password change sets only 0x2. Since 0x2 & 0xd is 0, username is skipped;
            // since 0x2 & 0xe is 2, password is re-read here and written below.
            if ((dirtyFlags & 0xeL) != 0) {

                LiveData<String> viewModelPassword = null;

                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }

                updateLiveDataRegistration(1, viewModelPassword);


                if (viewModelPassword != null) {
                    viewModelPasswordValue = viewModelPassword.getValue();
                }
            }
        }

        // TextViewBindingAdapter.setText leaves the view alone when the new text matches the
        // current text. A value that just came from the inverse listener therefore does not
        // rewrite the field.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(passwordInput, viewModelPasswordValue);
        }
        // Watchers are attached only when the full-rebind bit 0x8 is set, so ordinary value
        // changes never add more listeners.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, null, firstTextListener);
            TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, secondTextListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(emailInput, viewModelUsernameValue);
        }
    }

}
