/*
 * Binds the sheet layout that adds a title to the two buttons and drag handle. inflate builds the
 * layout detached, optionally adds it to the parent and calls bind. bind checks four children in a
 * fixed order and returns a binding only when all are present. A missing child raises an exception
 * naming the first absent id. The root must be a CircularRevealCoordinatorLayout because bind
 * casts it to that type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class SheetButtonsTextBinding {
    private final CircularRevealCoordinatorLayout rootView;

    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;
    public final BottomSheetDragHandleView dragHandle;
    public final TextView titleText;

    private SheetButtonsTextBinding(CircularRevealCoordinatorLayout rootView, MaterialButton positiveButton, MaterialButton negativeButton, BottomSheetDragHandleView dragHandle, TextView titleText) {
        this.rootView = rootView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.dragHandle = dragHandle;
        this.titleText = titleText;
    }

    public CircularRevealCoordinatorLayout getRoot() {
        return rootView;
    }

    public static SheetButtonsTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passing false keeps the inflated sheet as the return value. root still gives the layout
        // parameters and must be non-null when attachToRoot is true.
        View view = inflater.inflate(LayoutIds.sheet_buttons_text, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static SheetButtonsTextBinding bind(View view) {
        // The order of checks decides which id is reported. If both the drag handle and the title
        // are missing, the message names drag_handle because that lookup fails first.
        int viewId = ViewIds.positive_button;
        MaterialButton positiveButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
        if (positiveButton != null) {
            viewId = ViewIds.negative_button;
            MaterialButton negativeButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
            if (negativeButton != null) {
                viewId = ViewIds.drag_handle;
                BottomSheetDragHandleView dragHandle = (BottomSheetDragHandleView) ViewBindings.findChildViewById(view, viewId);
                if (dragHandle != null) {
                    viewId = ViewIds.title_text;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (titleText != null) {
                        return new SheetButtonsTextBinding((CircularRevealCoordinatorLayout) view, positiveButton, negativeButton, dragHandle, titleText);
                    }
                }
            }
        }
        // Only reached after a lookup returned null.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
