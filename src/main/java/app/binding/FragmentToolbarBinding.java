/*
 * Abstract base that exposes a toolbar and a fragment container as public fields. Its inflate
 * helpers create the concrete binding for the fragment-toolbar layout without attaching it to a
 * parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.resource.ids.LayoutIds;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Layout binding for a fragment screen.
 */
public abstract class FragmentToolbarBinding extends ViewDataBinding {


    // views
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The container and toolbar are stored as given. Subclasses pass them in from their mapped
     * view array.
     */
    protected FragmentToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FragmentContainerView fragmentContainer
         , MaterialToolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @NonNull
    public static FragmentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the app's default binding component, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentToolbarBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object bindingComponent
    ) {
        // Inflates with a null parent and attachToRoot false. The cast relies on the layout
        // resolving to a subclass of this type.
        return (FragmentToolbarBinding) ViewDataBinding.inflateInternal(
            inflater, LayoutIds.fragmentToolbar, null, false, bindingComponent);
    }
}
