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

/**
 * Binding for email and password inputs with their layouts, a submit button, a form container and
 * a circular progress indicator.
 */
public abstract class BaseBinding extends ViewDataBinding {
    public final MaterialButton submitButton;
    public final LinearLayout formContainer;
    public final CircularProgressIndicator progressIndicator;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordInput;
    public final TextInputLayout passwordLayout;
    protected LoginViewModel viewModel;

    /**
     * The two input and layout pairs come email first, then password. Swapping them still compiles
     * but binds the wrong views.
     */
    protected BaseBinding(Object obj, View view, int i, MaterialButton materialButton, LinearLayout linearLayout, CircularProgressIndicator circularProgressIndicator, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2) {
        super(obj, view, i);
        this.submitButton = materialButton;
        this.formContainer = linearLayout;
        this.progressIndicator = circularProgressIndicator;
        this.emailInput = textInputEditText;
        this.emailLayout = textInputLayout;
        this.passwordInput = textInputEditText2;
        this.passwordLayout = textInputLayout2;
    }

    public static BaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, z, null);
    }

    public static BaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // The cast requires that the generated binding for LOGIN extends this class.
        return (BaseBinding) inflateInternal(layoutInflater, LayoutIds.LOGIN, viewGroup, z, obj);
    }

    public abstract void setViewModel(LoginViewModel loginViewModel);
}
