/*
 * Gives typed access to the card_text layout: inflate builds the view tree and hands its root to
 * bind. bind looks up the one required TextView below that root and throws, naming the missing id,
 * when the view is not there.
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

public final class CardTextBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView titleText;

    private CardTextBinding(@NonNull CardView rootView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params here, and attaching is done on the next line, so
        // attachToParent true with a null parent fails there.
        View root = inflater.inflate(LayoutIds.card_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardTextBinding bind(@NonNull View rootView) {
        // id holds the last id tried, so the message after the labeled block names the view that
        // was absent.
        int id;
        missingId: {
            id = ViewIds.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new CardTextBinding((CardView) rootView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
