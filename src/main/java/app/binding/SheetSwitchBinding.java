/*
 * Gives typed access to the sheet_switch layout: inflate builds the layout and passes its root to
 * bind. bind needs a drag handle and a switch below a CircularRevealCoordinatorLayout root, and
 * throws, naming the first absent id, if either is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;

public final class SheetSwitchBinding {
    @NonNull
    private final CircularRevealCoordinatorLayout rootView;

    @NonNull
    public final BottomSheetDragHandleView dragHandle;

    @NonNull
    public final SwitchMaterial toggleSwitch;

    private SheetSwitchBinding(@NonNull CircularRevealCoordinatorLayout rootView,
            @NonNull BottomSheetDragHandleView dragHandle, @NonNull SwitchMaterial toggleSwitch) {
        this.rootView = rootView;
        this.dragHandle = dragHandle;
        this.toggleSwitch = toggleSwitch;
    }

    @NonNull
    public CircularRevealCoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SheetSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachToParent true calls addView on it, so
        // the parent must then not be null.
        View root = inflater.inflate(LayoutIds.sheet_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SheetSwitchBinding bind(@NonNull View rootView) {
        // Lookup order is drag handle, then switch, so with both missing the exception names
        // drag_handle, the id held when the block is left.
        int id;
        missingId: {
            id = ViewIds.drag_handle;
            BottomSheetDragHandleView dragHandle = (BottomSheetDragHandleView) ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break missingId;
            }

            id = ViewIds.toggle_switch;
            SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            // A root of any other class throws ClassCastException here even when both children
            // were found.
            return new SheetSwitchBinding((CircularRevealCoordinatorLayout) rootView, dragHandle,
                    toggleSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
