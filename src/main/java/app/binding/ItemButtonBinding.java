/*
 * Holds typed references to the item button layout's MaterialButton, title TextView and icon
 * ImageView, which the concrete subclass sets once through the protected constructor. The static
 * inflate methods build the binding through the data binding runtime, optionally under a parent
 * ViewGroup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.LayoutIds;

import com.google.android.material.button.MaterialButton;

public abstract class ItemButtonBinding extends ViewDataBinding {
    public final MaterialButton button;
    public final TextView title;
    public final ImageView icon;

    protected ItemButtonBinding(Object bindingComponent, View rootView, int localfieldCount,
            MaterialButton button, TextView title, ImageView icon) {
        super(bindingComponent, rootView, localfieldCount);
        this.button = button;
        this.title = title;
        this.icon = icon;
    }

	@NonNull
	public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
		// DataBindingUtil.getDefaultComponent() runs before delegating with a null component.
		DataBindingUtil.getDefaultComponent();
		return inflate(inflater, root, attachToRoot, null);
	}

	@NonNull
	public static ItemButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds
        // getRoot() itself. The cast holds only if the runtime maps LayoutIds.item_button to a
        // subclass of this type.
        return (ItemButtonBinding) ViewDataBinding.inflateInternal(inflater,
            LayoutIds.item_button, root, attachToRoot, component);
    }
}
