/*
 * Declares the typed view references of the form layout and its inflate entry points. Both
 * overloads end in inflateInternal, which inflates the layout through DataBindingUtil and casts
 * the mapped binding to this type. A subclass passes each view once to the protected constructor,
 * and the fields stay fixed after that.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resource.ids.LayoutIds;

public abstract class FormBinding extends ViewDataBinding {
    @NonNull
    public final View divider;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final TextInputEditText inputText;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final LinearProgressIndicator progressBar;

    @NonNull
    public final SwitchMaterial toggleSwitch;

    protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton fab, LinearProgressIndicator progressBar,
            SwitchMaterial toggleSwitch, TextInputEditText inputText, TextInputLayout inputLayout,
            View divider) {
        // divider is typed as a plain View, so a subclass may pass any view class for it, while
        // the other arguments must match their widget types.
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.progressBar = progressBar;
        this.toggleSwitch = toggleSwitch;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.divider = divider;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        // A null component is forwarded, so the four-argument overload is the only way to supply a
        // DataBindingComponent.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FormBinding) inflateInternal(inflater, LayoutIds.form, root, attachToRoot, component);
    }
}
