/*
 * Holds typed references to the screen layout's views: the toolbar, the fragment container, the
 * header list with its title and image, and the root CoordinatorLayout. The concrete subclass sets
 * them once through the protected constructor. Both static inflate methods go through the data
 * binding runtime with LayoutIds.screen_layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.resource.ids.LayoutIds;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ScreenLayoutBinding extends ViewDataBinding {
    public final FragmentContainerView fragmentContainer;
    public final LinearLayout list;
    public final TextView title;
    public final ImageView image;
    /**
     * The subclass fills this from slot 0, the layout root, so the field also serves as the root
     * reference.
     */
    public final CoordinatorLayout coordinator;
    public final MaterialToolbar toolbar;

    protected ScreenLayoutBinding(Object bindingComponent, View rootView, int localfieldCount,
            FragmentContainerView fragmentContainer, LinearLayout list, TextView title,
            ImageView image, CoordinatorLayout coordinator, MaterialToolbar toolbar) {
        super(bindingComponent, rootView, localfieldCount);
        this.fragmentContainer = fragmentContainer;
        this.list = list;
        this.title = title;
        this.image = image;
        this.coordinator = coordinator;
        this.toolbar = toolbar;
    }

	@NonNull
	public static ScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		// The default component is read before delegating with a null component.
		DataBindingUtil.getDefaultComponent();
		return inflate(inflater, null);
	}

	@NonNull
	public static ScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflated without a parent and left detached, so the caller must add getRoot() to a
        // hierarchy. The cast holds only if the runtime maps this layout to a subclass of this
        // type.
        return (ScreenLayoutBinding) ViewDataBinding.inflateInternal(inflater,
            LayoutIds.screen_layout, null, false, component);
    }
}
