/*
 * Binds the two-button bottom-sheet layout. inflate builds it, and bind finds the positive button,
 * negative button and drag handle by id, returning a binding only when all three exist. Otherwise
 * bind throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class SheetButtonsBinding {
    /**
     * Held as a plain View, so any root type is accepted here, unlike the other sheet bindings
     * that cast it.
     */
    private final View rootView;

    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;
    public final BottomSheetDragHandleView dragHandle;

    private SheetButtonsBinding(View rootView, MaterialButton positiveButton, MaterialButton negativeButton, BottomSheetDragHandleView dragHandle) {
        this.rootView = rootView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.dragHandle = dragHandle;
    }

    public View getRoot() {
        return rootView;
    }

    public static SheetButtonsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflated detached, so the returned root is the sheet itself. When attachToRoot is true,
        // root must be non-null.
        View view = inflater.inflate(LayoutIds.sheet_buttons, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static SheetButtonsBinding bind(View view) {
        // viewId tracks the id being checked so the exception reports the one that failed. For
        // example, a missing negative button leaves viewId at negative_button.
        int viewId = ViewIds.positive_button;
        MaterialButton positiveButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
        if (positiveButton != null) {
            viewId = ViewIds.negative_button;
            MaterialButton negativeButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
            if (negativeButton != null) {
                viewId = ViewIds.drag_handle;
                BottomSheetDragHandleView dragHandle = (BottomSheetDragHandleView) ViewBindings.findChildViewById(view, viewId);
                if (dragHandle != null) {
                    return new SheetButtonsBinding(view, positiveButton, negativeButton, dragHandle);
                }
            }
        }
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
