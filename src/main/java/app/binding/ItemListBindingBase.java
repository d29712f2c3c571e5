/*
 * Holds typed references to four views of the item list layout for a concrete data binding to fill
 * in. Subclasses pass in the views they have already looked up, along with the count of observed
 * fields, which goes unchanged to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ItemListBindingBase extends ViewDataBinding {
    public final MaterialButton actionButton;
    public final RecyclerView recyclerView;
    public final LinearLayout contentLayout;
    public final LinearProgressIndicator progressIndicator;

    /**
     * The views arrive as arguments in a different order from the field list and are matched to
     * fields by name.
     */
    protected ItemListBindingBase(Object bindingComponent, View view, int localFieldCount, MaterialButton actionButton, LinearLayout contentLayout, RecyclerView recyclerView, LinearProgressIndicator progressIndicator) {
        super(bindingComponent, view, localFieldCount);
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.progressIndicator = progressIndicator;
    }
}
