/*
 * Holds the views of the bottom sheet layout and a TableViewModel slot, and inflates
 * LayoutIds.sheet through data binding. SheetContentBindingImpl passes the views in from its
 * mapped array and implements setViewModel. The views are exposed as public final fields so
 * callers can wire them up directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.product.TableViewModel;
import app.resource.ids.LayoutIds;

public abstract class SheetBinding extends ViewDataBinding {

    public final MaterialButton actionButton;
    public final BottomSheetDragHandleView dragHandle;
    public final TextView titleText;
    public final RecyclerView itemList;
    public final LinearLayoutCompat container;
    public final CircularProgressIndicator progress;
    public final TextInputEditText input;
    public final TextInputLayout inputLayout;

    /**
     * Stored by the subclass's setViewModel.
     */
    protected TableViewModel viewModel;

    protected SheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           MaterialButton actionButton,
                           BottomSheetDragHandleView dragHandle,
                           TextView titleText,
                           RecyclerView itemList,
                           LinearLayoutCompat container,
                           CircularProgressIndicator progress,
                           TextInputEditText input,
                           TextInputLayout inputLayout) {

        // _localFieldCount is the number of observer slots. SheetContentBindingImpl passes 0, so
        // that binding observes no LiveData.
        super(_bindingComponent, _root, _localFieldCount);

        this.actionButton = actionButton;
        this.dragHandle = dragHandle;
        this.titleText = titleText;
        this.itemList = itemList;
        this.container = container;
        this.progress = progress;
        this.input = input;
        this.inputLayout = inputLayout;
    }

    public abstract void setViewModel(@Nullable TableViewModel viewModel);

    @NonNull
    public static SheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component is fetched but not passed on; the next overload receives null.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static SheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                       Object component) {
        // Inflates LayoutIds.sheet and returns the data binding object for it. When attachToRoot
        // is true, the view is attached to root.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.sheet, root, attachToRoot, component);
    }
}
