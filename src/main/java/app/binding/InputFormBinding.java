/*
 * Declares the view references and the QuantityViewModel slot used by the input form's concrete
 * binding, and inflates the input form layout through data binding. The constructor only stores
 * the views that the subclass hands in from its mapped view array. The subclass also implements
 * setViewModel and decides how the model reaches the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.product.QuantityViewModel;
import app.resource.ids.LayoutIds;

public abstract class InputFormBinding extends ViewDataBinding {

    public final TextView labelThree;
    public final TextView labelTwo;
    public final TextView labelOne;
    public final ImageButton backButton;
    public final MaterialButton submitButton;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailInputLayout;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameInputLayout;
    public final BottomSheetDragHandleView dragHandle;
    public final ImageButton clearButton;

    /**
     * Read by the subclass's inverse listener and executeBindings, and set by its setViewModel.
     */
    protected QuantityViewModel viewModel;

    /**
     * _localFieldCount is passed on to ViewDataBinding and gives the number of observable slots
     * the subclass can register. InputFormBindingImpl passes 1.
     */
    protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageButton backButton,
                               ImageButton clearButton,
                               MaterialButton submitButton,
                               BottomSheetDragHandleView dragHandle,
                               TextView labelOne,
                               TextView labelTwo,
                               TextView labelThree,
                               TextInputEditText nameInput,
                               TextInputLayout nameInputLayout,
                               TextInputEditText emailInput,
                               TextInputLayout emailInputLayout) {

        super(_bindingComponent, _root, _localFieldCount);

        this.backButton = backButton;
        this.clearButton = clearButton;
        this.submitButton = submitButton;
        this.dragHandle = dragHandle;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.nameInput = nameInput;
        this.nameInputLayout = nameInputLayout;
        this.emailInput = emailInput;
        this.emailInputLayout = emailInputLayout;
    }

    public abstract void setViewModel(@Nullable QuantityViewModel viewModel);

    @NonNull
    public static InputFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component returned here is not used. This overload always passes a null
        // component to the next one.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static InputFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                           Object component) {
        // Inflates LayoutIds.inputForm and returns the binding that data binding creates for it.
        // When attachToRoot is true, the inflated view is added to root.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.inputForm, root, attachToRoot, component);
    }
}
