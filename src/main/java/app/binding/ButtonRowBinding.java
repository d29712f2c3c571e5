/*
 * Finds the button, image, title and subtitle inside an existing row view and wraps them in an
 * immutable holder. bind is the only way to build one, and it fails at once if any of the four
 * views is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.resource.ids.ViewIds;

import com.google.android.material.button.MaterialButton;

/**
 * Button content layout.
 */
public final class ButtonRowBinding {

    @NonNull
    private final LinearLayout rootLayout;
    // views
    @NonNull
    public final MaterialButton button;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;


    private ButtonRowBinding(@NonNull LinearLayout rootLayout
        , @NonNull MaterialButton button
        , @NonNull ImageView image
        , @NonNull TextView title
        , @NonNull TextView subtitle
    ) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public static ButtonRowBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching. When a lookup returns null and breaks out of
        // the block, id still names the view that was missing. The checks run in the order button,
        // image, title, subtitle, so only the first missing view is reported.
        missingId: {
            id = ViewIds.button;
            MaterialButton button = ((MaterialButton) ViewBindings.findChildViewById(rootView, id));
            if (button == null) {
                break missingId;
            }

            id = ViewIds.image;
            ImageView image = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (image == null) {
                break missingId;
            }

            id = ViewIds.title;
            TextView title = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (title == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            TextView subtitle = ((TextView) ViewBindings.findChildViewById(rootView, id));
            if (subtitle == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout, or this cast throws ClassCastException.
            return new ButtonRowBinding((LinearLayout) rootView, button, image, title, subtitle);
        }
        // getResourceName turns the numeric id into its resource name so the error message names
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
