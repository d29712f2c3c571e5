/*
 * Holds typed references to the main layout's views: the toolbar, the coordinator, the
 * RecyclerView, the footer, and the action row with its positive, negative and neutral
 * MaterialButtons. It also holds a TableOrderViewModel field for the subclass to fill. The
 * concrete subclass sets the view fields once through the protected constructor and implements
 * setViewState. Callers create instances through the static inflate methods, which inflate
 * LayoutIds.main through the data binding runtime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.orders.TableOrderViewModel;
import app.resource.ids.LayoutIds;

public abstract class MainBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat actions;

    @NonNull
    public final MaterialButton positiveButton;

    @NonNull
    public final MaterialButton negativeButton;

    @NonNull
    public final MaterialButton neutralButton;

    @NonNull
    public final LinearLayoutCompat footer;

    /**
     * A child view mapped by ID. The subclass keeps the layout's root CoordinatorLayout in its own
     * field.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Protected so the subclass can store the model given to setViewState. It stays null until
     * that call.
     */
    protected TableOrderViewModel viewState;

    protected MainBinding(Object bindingComponent, View rootView, int localfieldCount,
            LinearLayoutCompat actions, MaterialButton positiveButton,
            MaterialButton negativeButton, MaterialButton neutralButton,
            LinearLayoutCompat footer, CoordinatorLayout coordinator,
            RecyclerView recycler, MaterialToolbar toolbar) {
        super(bindingComponent, rootView, localfieldCount);
        this.actions = actions;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.neutralButton = neutralButton;
        this.footer = footer;
        this.coordinator = coordinator;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

	@NonNull
	public static MainBinding inflate(@NonNull LayoutInflater inflater) {
		// DataBindingUtil.getDefaultComponent() runs before delegating with a null component.
		DataBindingUtil.getDefaultComponent();
		return inflate(inflater, null);
	}

	@NonNull
	public static MainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflated with no parent and not attached, so the caller must add getRoot() to a
        // hierarchy. The cast holds only if the runtime maps LayoutIds.main to a subclass of this
        // type.
        return (MainBinding) ViewDataBinding.inflateInternal(inflater,
            LayoutIds.main, null, false, component);
    }

    /**
     * Abstract so the concrete binding decides how the model is kept; null is accepted.
     */
    public abstract void setViewState(@Nullable TableOrderViewModel viewState);
}
