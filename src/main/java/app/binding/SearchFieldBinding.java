/*
 * Abstract base for a search row with a title, a subtitle, a query input inside its input layout
 * and a close button. All six views are public fields. Its inflate helpers let the caller choose a
 * parent and whether to attach to it, and they return the concrete binding for the search-field
 * layout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.LayoutIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Layout binding for a search field row.
 */
public abstract class SearchFieldBinding extends ViewDataBinding {


    // views
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final LinearLayoutCompat searchRow;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextInputEditText queryInput;
    @NonNull
    public final TextInputLayout queryLayout;

    /**
     * The views are stored as given. searchRow is the layout's root view, which the subclass
     * passes from slot 0.
     */
    protected SearchFieldBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton
         , LinearLayoutCompat searchRow
         , TextView subtitleText
         , TextView titleText
         , TextInputEditText queryInput
         , TextInputLayout queryLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.searchRow = searchRow;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.queryInput = queryInput;
        this.queryLayout = queryLayout;
    }

    @NonNull
    public static SearchFieldBinding inflate(
        @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
        boolean attachToRoot
    ) {
        // Delegates with the app's default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SearchFieldBinding inflate(
        @NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
        boolean attachToRoot,
        @Nullable Object bindingComponent
    ) {
        // A null root means the tree is inflated without a parent. attachToRoot true adds the tree
        // to the given root. The cast relies on the layout resolving to a subclass of this type.
        return (SearchFieldBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.searchField, root, attachToRoot, bindingComponent);
    }
}
