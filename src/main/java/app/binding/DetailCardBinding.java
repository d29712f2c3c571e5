/*
 * View binding for the detail card layout. inflate builds the view tree, and bind resolves nine
 * child views under the MaterialCardView root into final fields. Lookups run in a fixed order and
 * stop at the first missing view, throwing with its resource name, so a constructed binding has
 * every field set. Several fields receive views whose IDs differ from the field name, so the
 * mapping in bind, not the field names, defines which view each field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class DetailCardBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final LinearLayoutCompat actions;

    /**
     * Looked up by ViewIds.details_card among the root's descendants; getRoot() returns the root
     * card itself.
     */
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final TextView label;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView title;

    @NonNull
    public final SwitchMaterial toggle;

    @NonNull
    public final TextView value;

    private  DetailCardBinding(@NonNull MaterialCardView rootView,
            @NonNull LinearLayoutCompat actions, @NonNull MaterialCardView card,
            @NonNull TextView label, @NonNull RecyclerView list, @NonNull TextView subtitle,
            @NonNull View divider, @NonNull TextView title, @NonNull SwitchMaterial toggle,
            @NonNull TextView value) {
        this.rootView = rootView;
        this.actions = actions;
        this.card = card;
        this.label = label;
        this.list = list;
        this.subtitle = subtitle;
        this.divider = divider;
        this.title = title;
        this.toggle = toggle;
        this.value = value;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters here. Attaching happens through addView, which
        // throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(LayoutIds.detail_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailCardBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the exception names the view that failed. Any one
        // of the nine IDs being absent stops construction.
        int id;
        missingId: {
            // The title field receives the view with ID caption, subtitle receives ID title, and
            // label receives ID subtitle. Code that reads these fields gets those views.
            id = ViewIds.caption;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.divider;
            // divider only needs to be a View, so no cast can fail for it.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.title;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.details_layout;
            LinearLayoutCompat actions = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
            if (actions == null) {
                break missingId;
            }

            id = ViewIds.details_list;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.details_card;
            MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ViewIds.value;
            TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            id = ViewIds.toggle;
            SwitchMaterial toggle = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the lookup order. rootView
            // must be a MaterialCardView or the cast throws ClassCastException.
            return new DetailCardBinding((MaterialCardView) rootView, actions, card, label, list,
                    subtitle, divider, title, toggle, value);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
