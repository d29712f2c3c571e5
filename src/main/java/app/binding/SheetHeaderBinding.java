/*
 * View binding for the sheet header layout, with no data binding involved. inflate creates the
 * layout, and bind looks up its two required child views, building the holder only when both are
 * found. If either view is missing, bind throws a NullPointerException naming that view's
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public final class SheetHeaderBinding {

    private final CircularRevealCoordinatorLayout rootView;

    public final MaterialButton actionButton;
    public final BottomSheetDragHandleView dragHandle;

    private SheetHeaderBinding(CircularRevealCoordinatorLayout root, MaterialButton actionButton,
                               BottomSheetDragHandleView dragHandle) {
        this.rootView = root;
        this.actionButton = actionButton;
        this.dragHandle = dragHandle;
    }

    @NonNull
    public CircularRevealCoordinatorLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static SheetHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflates without attaching, then adds the view itself. When attachToParent is true,
        // parent must not be null, or addView throws.
        View root = inflater.inflate(LayoutIds.sheetHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static SheetHeaderBinding bind(@NonNull View root) {
        int id;
        // id always holds the id currently being looked up. When either lookup returns null and
        // control leaves the block, id names the missing view. For example, a found button with an
        // absent drag handle reports ViewIds.dragHandle.
        MissingId:
        {
            id = ViewIds.headerButton;

            MaterialButton actionButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
            if (actionButton != null) {

                id = ViewIds.dragHandle;

                BottomSheetDragHandleView dragHandle = (BottomSheetDragHandleView) androidx.viewbinding.ViewBindings.findChildViewById(root, id);
                if (dragHandle != null) {

                    // root must be a CircularRevealCoordinatorLayout, or this cast throws
                    // ClassCastException.
                    return new SheetHeaderBinding((CircularRevealCoordinatorLayout) root, actionButton, dragHandle);
                }
            }
        }

        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
