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

/**
 * Binding for a text input with its layout, a status text, a progress indicator and a submit
 * button in a container. It declares no view-model variable.
 */
public abstract class OrderCodeBinding extends ViewDataBinding {
    public final ExtendedFloatingActionButton submitButton;
    public final LinearLayout buttonContainer;
    public final TextView statusText;
    public final LinearProgressIndicator progressIndicator;
    public final TextInputEditText inputField;
    public final TextInputLayout inputLayout;

    /**
     * Parameter order differs from field order; subclasses must pass views in this parameter
     * order.
     */
    protected OrderCodeBinding(Object obj, View view, int i, ExtendedFloatingActionButton extendedFloatingActionButton, LinearLayout linearLayout, TextView textView, LinearProgressIndicator linearProgressIndicator, TextInputEditText textInputEditText, TextInputLayout textInputLayout) {
        super(obj, view, i);
        this.submitButton = extendedFloatingActionButton;
        this.buttonContainer = linearLayout;
        this.statusText = textView;
        this.progressIndicator = linearProgressIndicator;
        this.inputField = textInputEditText;
        this.inputLayout = textInputLayout;
    }

    public static OrderCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, z, null);
    }

    public static OrderCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // The cast requires that ORDER_CODE's generated binding extends this class, as
        // FormActionBindingImpl does.
        return (OrderCodeBinding) inflateInternal(layoutInflater, LayoutIds.ORDER_CODE, viewGroup, z, obj);
    }
}
