/*
 * View binding for the card text item layout. inflate builds the view tree, and bind looks up the
 * title and subtitle TextViews under the CardView root, keeping all three in final fields. Lookups
 * run in order and fail with the resource name of the first missing ID, so a returned binding
 * never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class CardTextItemBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    private  CardTextItemBinding(@NonNull CardView rootView, @NonNull TextView title,
            @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardTextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters, but attaching is done separately by addView. That
        // call throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(LayoutIds.card_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardTextItemBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so breaking out of the labeled block reports the
        // first one not found. For example, a missing subtitle reports the resource name of
        // ViewIds.subtitle.
        int id;
        missingId: {
            id = ViewIds.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // rootView must be a CardView or this cast throws ClassCastException.
            return new CardTextItemBinding((CardView) rootView, title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
