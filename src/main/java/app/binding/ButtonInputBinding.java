/*
 * Abstract base for a layout with a title, a text input, its surrounding input layout and a
 * button. It holds the four views as public fields for callers, and a view model that subclasses
 * read while binding. Subclasses supply the views from their own mapping of the inflated tree.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.client.BraviVexViewModel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Layout binding for a text input with an action button.
 */
public abstract class ButtonInputBinding extends ViewDataBinding {


    // views
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextInputEditText inputText;
    @NonNull
    public final TextInputLayout inputLayout;
    // variables
    @Nullable
    protected BraviVexViewModel viewModel;

    /**
     * The views are stored exactly as given. _localFieldCount goes to the superclass and sets how
     * many observable fields the binding can register.
     */
    protected ButtonInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton button
         , TextView titleText
         , TextInputEditText inputText
         , TextInputLayout inputLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.titleText = titleText;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
    }
}
