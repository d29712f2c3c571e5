package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.client.BraviVexViewModel;
import app.resource.ids.LayoutIds;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binding for a container holding two included layouts, plus a progress indicator.
 */
public abstract class EntranceOrderBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ChipListBinding braviVexForm;
    public final ButtonInputBinding braviVexContent;
    public final LinearProgressIndicator progressIndicator;
    protected BraviVexViewModel viewModel;

    protected EntranceOrderBinding(Object obj, View view, int i, LinearLayout linearLayout, ChipListBinding chipListBinding, ButtonInputBinding buttonInputBinding, LinearProgressIndicator linearProgressIndicator) {
        super(obj, view, i);
        this.container = linearLayout;
        this.braviVexForm = chipListBinding;
        this.braviVexContent = buttonInputBinding;
        this.progressIndicator = linearProgressIndicator;
    }

    /**
     * Same as the four-argument inflate with a null binding component.
     */
    public static EntranceOrderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, z, null);
    }

    public static EntranceOrderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // The cast requires that the generated binding for ENTRANCE_ORDER extends this class.
        return (EntranceOrderBinding) inflateInternal(layoutInflater, LayoutIds.ENTRANCE_ORDER, viewGroup, z, obj);
    }

    public abstract void setViewModel(BraviVexViewModel braviVexViewModel);
}
