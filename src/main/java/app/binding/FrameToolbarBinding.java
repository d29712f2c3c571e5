/*
 * Abstract base holding a toolbar and a frame container as public fields, which a subclass
 * supplies from its mapped views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Layout binding for a toolbar above a frame container.
 */
public abstract class FrameToolbarBinding extends ViewDataBinding {


    // views
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Stores the two views as given and passes the local field count up to the superclass.
     */
    protected FrameToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameLayout
         , Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
    }
}
