/*
 * Declares the typed view references of the edit_form layout and the entry points that inflate it.
 * Both inflate overloads end in inflateInternal, which inflates the layout through DataBindingUtil
 * and returns, cast to this type, whatever subclass the binding mapper pairs with the layout. A
 * subclass supplies every view through the protected constructor, which stores them in public
 * final fields. The class declares no variables or view model, so callers reach the form only
 * through these fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resource.ids.LayoutIds;

public abstract class EditFormBinding extends ViewDataBinding {
    @NonNull
    public final AutoCompleteTextView dropdownText;

    @NonNull
    public final TextInputEditText firstInput;

    @NonNull
    public final TextInputEditText secondInput;

    @NonNull
    public final TextInputEditText thirdInput;

    @NonNull
    public final TextInputEditText fourthInput;

    @NonNull
    public final TextInputEditText dropdownInput;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton deleteButton;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearProgressIndicator firstProgress;

    @NonNull
    public final LinearProgressIndicator secondProgress;

    @NonNull
    public final TextInputLayout firstInputLayout;

    @NonNull
    public final TextInputLayout secondInputLayout;

    @NonNull
    public final TextInputLayout thirdInputLayout;

    @NonNull
    public final TextInputLayout fourthInputLayout;

    @NonNull
    public final TextInputLayout dropdownLayout;

    /**
     * fifthInputLayout is the only TextInputLayout here without a matching TextInputEditText
     * field, so its text has to be reached through the layout's own edit text.
     */
    @NonNull
    public final TextInputLayout fifthInputLayout;

    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton closeButton, MaterialButton saveButton, MaterialButton cancelButton,
            MaterialButton deleteButton, TextView headerText, TextView footerText,
            LinearProgressIndicator firstProgress, LinearProgressIndicator secondProgress,
            ScrollView scrollView, AutoCompleteTextView dropdownText,
            TextInputLayout dropdownLayout, TextInputEditText dropdownInput,
            TextInputLayout firstInputLayout, TextInputEditText firstInput,
            TextInputLayout secondInputLayout, TextInputEditText secondInput,
            TextInputLayout thirdInputLayout, TextInputEditText thirdInput,
            TextInputLayout fourthInputLayout, TextInputEditText fourthInput,
            TextInputLayout fifthInputLayout) {
        // Arguments come in a different order from the field declarations, so a subclass must
        // follow this parameter list. Swapping two arguments of one type, such as the three
        // MaterialButtons or two of the input layouts, still compiles but wires the wrong view to
        // a field.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.headerText = headerText;
        this.footerText = footerText;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.scrollView = scrollView;
        this.dropdownText = dropdownText;
        this.dropdownLayout = dropdownLayout;
        this.dropdownInput = dropdownInput;
        this.firstInputLayout = firstInputLayout;
        this.firstInput = firstInput;
        this.secondInputLayout = secondInputLayout;
        this.secondInput = secondInput;
        this.thirdInputLayout = thirdInputLayout;
        this.thirdInput = thirdInput;
        this.fourthInputLayout = fourthInputLayout;
        this.fourthInput = fourthInput;
        this.fifthInputLayout = fifthInputLayout;
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        // Forwards a null component, so a caller that needs a specific DataBindingComponent must
        // use the four-argument overload instead.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only if the binding mapped to this layout extends EditFormBinding;
        // otherwise ClassCastException is thrown at this line rather than later in the caller.
        return (EditFormBinding) inflateInternal(inflater, LayoutIds.edit_form, root, attachToRoot, component);
    }
}
