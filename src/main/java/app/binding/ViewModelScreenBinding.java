/*
 * Base type for a data binding whose screen is driven by a ProductGroupViewModel. It holds six of
 * the layout's views plus the view model, and creates instances from the view_model_screen layout.
 * Setting the view model is left to the subclass, which decides how that change schedules new
 * bindings. inflate uses a null component, and inflateWithComponent lets ViewDataBinding inflate
 * and bind the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import app.product.ProductGroupViewModel;
import app.resource.ids.LayoutIds;

public abstract class ViewModelScreenBinding extends ViewDataBinding {
    public final MaterialButton actionButton;
    public final LinearLayoutCompat containerLayout;
    public final TextView titleText;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Read by the subclass's executeBindings. It may be null, in which case the bound views get
     * the values used for absent data.
     */
    protected ProductGroupViewModel viewModel;

    protected ViewModelScreenBinding(Object bindingComponent, View view, int localFieldCount, MaterialButton actionButton, LinearLayoutCompat containerLayout, TextView titleText, TextView emptyText, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
        super(bindingComponent, view, localFieldCount);
        this.actionButton = actionButton;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setViewModel(ProductGroupViewModel viewModel);

    public static ViewModelScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, root, attachToRoot, null);
    }

    public static ViewModelScreenBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // attachToRoot goes to ViewDataBinding unchanged rather than being handled here.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.view_model_screen, root, attachToRoot, bindingComponent);
    }
}
