/*
 * Holds typed references to the fragment toolbar layout's FragmentContainerView and
 * MaterialToolbar, which the concrete subclass sets once through the protected constructor. Both
 * static inflate methods inflate LayoutIds.fragment_toolbar through the data binding runtime.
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

public abstract class FragmentToolbarBinding2 extends ViewDataBinding {
    public final FragmentContainerView fragmentContainer;
    public final MaterialToolbar toolbar;

    protected FragmentToolbarBinding2(Object bindingComponent, View rootView,
            int localfieldCount, FragmentContainerView fragmentContainer,
            MaterialToolbar toolbar) {
        super(bindingComponent, rootView, localfieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

	@NonNull
	public static FragmentToolbarBinding2 inflate(@NonNull LayoutInflater inflater) {
		// DataBindingUtil.getDefaultComponent() runs before the inflate that passes no component.
		DataBindingUtil.getDefaultComponent();
		return inflate(inflater, null);
	}

	@NonNull
	public static FragmentToolbarBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The view is inflated with no parent and left detached, so the caller must add getRoot()
        // to a hierarchy. The cast holds only if the runtime maps this layout to a subclass of
        // this type.
        return (FragmentToolbarBinding2) ViewDataBinding.inflateInternal(inflater,
            LayoutIds.fragment_toolbar, null, false, component);
    }
}
