/*
 * Abstract base for a tabbed screen. It exposes the app bar, tab layout, view pager, a content
 * layout and an inner CoordinatorLayout as public fields. Its inflate helpers create the concrete
 * binding for the tabs-pager layout, with the parent and attach choice left to the caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.LayoutIds;

/**
 * Layout binding for a tabs pager screen.
 */
public abstract class TabsPagerBinding extends ViewDataBinding {


    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    /**
     * Views are stored as given. coordinator here is an inner view, not the layout's root.
     */
    protected TabsPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
         , LinearLayout contentLayout
         , CoordinatorLayout coordinator
         , com.google.android.material.tabs.TabLayout tabLayout
         , androidx.viewpager2.widget.ViewPager2 viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.coordinator = coordinator;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabsPagerBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot
    ) {
        // Uses the app's default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TabsPagerBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot,
        @Nullable Object bindingComponent
    ) {
        // With attachToRoot false, the tree is returned unattached even when a root is given. The
        // cast relies on the layout resolving to a subclass of this type.
        return (TabsPagerBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.tabsPager, root, attachToRoot, bindingComponent);
    }
}
