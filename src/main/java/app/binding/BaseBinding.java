/*
 * Abstract binding for the login layout (LayoutIds.LOGIN). It holds the form's views and a
 * LoginViewModel variable that subclasses set. Static inflate methods create it through
 * ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.product.LoginViewModel;
import app.resource.ids.LayoutIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class BaseBinding extends ViewDataBinding {
    public final MaterialButton submitButton;
    public final LinearLayout formContainer;
    public final CircularProgressIndicator progressIndicator;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    /**
     * Written only through the abstract setViewModel, which each subclass supplies.
     */
    protected LoginViewModel viewModel;

    /**
     * _localFieldCount is passed on to ViewDataBinding, which uses it to size its observed-field
     * tracking.
     */
    protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton submitButton, LinearLayout formContainer, CircularProgressIndicator progressIndicator, TextInputEditText emailInput, TextInputLayout emailLayout, TextInputEditText passwordInput, TextInputLayout passwordLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.formContainer = formContainer;
        this.progressIndicator = progressIndicator;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
    }

    public static BaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // Calls DataBindingUtil.getDefaultComponent, then inflates with a null component.
        return inflate(inflater, root, attachToRoot, null);
    }

    public static BaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only if the binding made for LayoutIds.LOGIN extends BaseBinding;
        // otherwise it throws ClassCastException.
        return (BaseBinding) inflateInternal(inflater, LayoutIds.LOGIN, root, attachToRoot, component);
    }

    public abstract void setViewModel(LoginViewModel loginViewModel);
}
