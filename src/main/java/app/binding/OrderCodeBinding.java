/*
 * Abstract binding for LayoutIds.ORDER_CODE. It exposes the submit button, button container,
 * status text, progress indicator and input field with its layout. Unlike the other bindings, it
 * declares no view-model variable.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.resource.ids.LayoutIds;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class OrderCodeBinding extends ViewDataBinding {
    public final ExtendedFloatingActionButton submitButton;
    public final LinearLayout buttonContainer;
    public final TextView statusText;
    public final LinearProgressIndicator progressIndicator;
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;

    /**
     * Stores the views exactly as the subclass extracted them from its bindings array.
     */
    protected OrderCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, ExtendedFloatingActionButton submitButton, LinearLayout buttonContainer, TextView statusText, LinearProgressIndicator progressIndicator, TextInputEditText inputField, TextInputLayout inputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.buttonContainer = buttonContainer;
        this.statusText = statusText;
        this.progressIndicator = progressIndicator;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
    }

    public static OrderCodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Calls DataBindingUtil.getDefaultComponent, then inflates with a null component.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static OrderCodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes the binding made for this layout is an OrderCodeBinding, such as
        // FormActionBindingImpl.
        return (OrderCodeBinding) inflateInternal(inflater, LayoutIds.ORDER_CODE, root, attachToRoot, component);
    }
}
