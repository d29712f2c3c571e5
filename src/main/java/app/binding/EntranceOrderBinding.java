/*
 * Abstract binding for LayoutIds.ENTRANCE_ORDER. It exposes a container, two included layout
 * bindings and a progress indicator, and keeps a BraviVexViewModel that subclasses set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.client.BraviVexViewModel;
import app.resource.ids.LayoutIds;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class EntranceOrderBinding extends ViewDataBinding {
    public final LinearLayout container;
    /**
     * Binding of an included layout; the subclass observes it as a local field.
     */
    public final ChipListBinding braviVexForm;
    public final ButtonInputBinding braviVexContent;
    public final LinearProgressIndicator progressIndicator;
    protected BraviVexViewModel viewModel;

    protected EntranceOrderBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, ChipListBinding braviVexForm, ButtonInputBinding braviVexContent, LinearProgressIndicator progressIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.braviVexForm = braviVexForm;
        this.braviVexContent = braviVexContent;
        this.progressIndicator = progressIndicator;
    }

    /**
     * Calls DataBindingUtil.getDefaultComponent, then inflates with a null component.
     */
    public static EntranceOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static EntranceOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes the binding made for this layout is an EntranceOrderBinding.
        return (EntranceOrderBinding) inflateInternal(inflater, LayoutIds.ENTRANCE_ORDER, root, attachToRoot, component);
    }

    public abstract void setViewModel(BraviVexViewModel braviVexViewModel);
}
