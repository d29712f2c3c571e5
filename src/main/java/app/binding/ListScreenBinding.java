/*
 * Base type for the list screen's data binding. It exposes five of the screen's views as fields
 * and creates instances from the list_screen layout. inflate delegates to inflateWithComponent
 * with a null component. inflateWithComponent lets ViewDataBinding inflate the layout and return
 * the binding registered for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.resource.ids.LayoutIds;

public abstract class ListScreenBinding extends ViewDataBinding {
    protected ListScreenBinding(Object bindingComponent, View view, int localFieldCount, MaterialButton primaryButton, MaterialButton secondaryButton, RecyclerView recyclerView, LinearLayout contentLayout, LinearProgressIndicator progressIndicator) {
        super(bindingComponent, view, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.progressIndicator = progressIndicator;
    }

    public final MaterialButton primaryButton;
    public final RecyclerView recyclerView;
    public final MaterialButton secondaryButton;
    public final LinearLayout contentLayout;

    public final LinearProgressIndicator progressIndicator;

    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflateWithComponent(inflater, root, attachToRoot, null);
    }

    public static ListScreenBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Unlike the view-binding inflate methods in this package, attachToRoot is passed on
        // unchanged to ViewDataBinding, which performs both the inflation and the binding.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.list_screen, root, attachToRoot, bindingComponent);
    }
}
