/*
 * Holds typed references to the app bar layout's AppBarLayout, FrameLayout and MaterialToolbar,
 * and inflates that layout through the data binding runtime. The concrete subclass supplies the
 * views through the protected constructor, and callers create instances only through the static
 * inflate methods.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.resource.ids.LayoutIds;

public abstract class AppBarBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final FrameLayout frame;
    public final MaterialToolbar toolbar;

    protected AppBarBinding(Object bindingComponent, View rootView, int localfieldCount,
            AppBarLayout appBar, FrameLayout frame,
            MaterialToolbar toolbar) {
        super(bindingComponent, rootView, localfieldCount);
        this.appBar = appBar;
        this.frame = frame;
        this.toolbar = toolbar;
    }

	@NonNull
	public static AppBarBinding inflate(@NonNull LayoutInflater inflater) {
		// DataBindingUtil.getDefaultComponent() runs before delegating with a null component.
		DataBindingUtil.getDefaultComponent();
		return inflate(inflater, null);
	}

	@NonNull
	public static AppBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The layout is inflated with no parent and is not attached, so the caller must add
        // getRoot() to a hierarchy. The cast holds only if the runtime maps LayoutIds.app_bar to a
        // subclass of this type.
        return (AppBarBinding) ViewDataBinding.inflateInternal(inflater,
            LayoutIds.app_bar, null, false, component);
    }
}
