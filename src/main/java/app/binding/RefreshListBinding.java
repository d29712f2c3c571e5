/*
 * Holds the views of the refreshable list screen and a ProductPricesViewModel slot, and inflates
 * that layout through data binding. The subclass supplies the views from its mapped array. It also
 * implements setViewModel, whose model drives the visibility of the list, container, retry button
 * and progress bar, and the title text.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.product.ProductPricesViewModel;
import app.resource.ids.LayoutIds;

public abstract class RefreshListBinding extends ViewDataBinding {

    public final MaterialButton retryButton;
    public final LinearLayoutCompat container;
    public final TextView titleText;
    public final TextView subtitleText;
    public final RecyclerView itemList;
    public final LinearProgressIndicator progressBar;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Read by the subclass's executeBindings. A null model makes every observed state read as
     * false.
     */
    protected ProductPricesViewModel viewModel;

    /**
     * The subclass passes 3 here, one slot for each observed boolean LiveData.
     */
    protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 MaterialButton retryButton,
                                 LinearLayoutCompat container,
                                 TextView titleText,
                                 TextView subtitleText,
                                 RecyclerView itemList,
                                 LinearProgressIndicator progressBar,
                                 SwipeRefreshLayout refreshLayout) {

        super(_bindingComponent, _root, _localFieldCount);

        this.retryButton = retryButton;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemList = itemList;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(@Nullable ProductPricesViewModel viewModel);

    @NonNull
    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup root,
                                             boolean attachToRoot) {
        // The component fetched here is not passed on; the call below uses null.
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup root,
                                             boolean attachToRoot, Object component) {
        // Inflates LayoutIds.refreshList and returns its binding. When attachToRoot is true, the
        // view is added to root.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.refreshList, root, attachToRoot, component);
    }
}
