/*
 * View binding for the three-label item layout. inflate builds the view tree under an optional
 * parent, and bind finds three TextViews under the LinearLayout root and keeps them in final
 * fields. Each lookup must succeed in order or bind throws with the missing ID's resource name, so
 * a returned binding has no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class ThreeLabelItemBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the view with ID label. As bind assigns them, secondLabel holds ID title and
     * thirdLabel holds ID subtitle.
     */
    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    private  ThreeLabelItemBinding(@NonNull LinearLayout rootView, @NonNull TextView firstLabel,
            @NonNull TextView secondLabel, @NonNull TextView thirdLabel) {
        this.rootView = rootView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreeLabelItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters. Attaching goes through addView, which throws
        // NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(LayoutIds.three_label_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreeLabelItemBinding bind(@NonNull View rootView) {
        // id always names the lookup in progress, so if label is found but title is not, the
        // exception names the resource for ViewIds.title.
        int id;
        missingId: {
            id = ViewIds.label;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = ViewIds.title;
            TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = ViewIds.subtitle;
            TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            // rootView must be a LinearLayout or this cast throws ClassCastException.
            return new ThreeLabelItemBinding((LinearLayout) rootView, firstLabel, secondLabel,
                    thirdLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
