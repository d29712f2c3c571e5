/*
 * View binding for the progress card item layout. inflate builds the view tree under an optional
 * parent, and bind resolves the MaterialCardView, title TextView and LinearProgressIndicator
 * beneath the FrameLayout root into final fields. Lookups run in order and stop at the first
 * missing ID, throwing a NullPointerException that carries its resource name, so a returned
 * binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressCardItemBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialCardView card;

    /**
     * Holds the view with ID progress_text.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final LinearProgressIndicator progress;

    private  ProgressCardItemBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView card,
            @NonNull TextView title, @NonNull LinearProgressIndicator progress) {
        this.rootView = rootView;
        this.card = card;
        this.title = title;
        this.progress = progress;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressCardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters, but attaching is deferred to addView. That call
        // throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(LayoutIds.progress_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressCardItemBinding bind(@NonNull View rootView) {
        // id tracks the current lookup. For example, if the card and text are found but
        // progress_indicator is not, the message is "Missing required view with ID: " followed by
        // that ID's resource name.
        int id;
        missingId: {
            id = ViewIds.progress_card;
            MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.progress_text;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.progress_indicator;
            LinearProgressIndicator progress = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // rootView must be a FrameLayout; any other root makes this cast throw
            // ClassCastException.
            return new ProgressCardItemBinding((FrameLayout) rootView, card, title, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
