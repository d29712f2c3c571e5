/*
 * Binds the views of the list bottom-sheet layout to typed fields so callers can reach them
 * without repeated lookups. inflate builds the view hierarchy from the layout and hands it to
 * bind. bind looks up seven required children by id and returns a binding only when every one is
 * found. A missing child stops binding with an exception naming the first id that was not found,
 * so a layout that drops or renames one of these views fails at bind time rather than later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetBinding2 {
    /**
     * Root of the bound hierarchy. bind casts the passed view to CoordinatorLayout, so the
     * layout's top element must be of that type.
     */
    private final CoordinatorLayout rootView;

    public final MaterialButton actionButton;
    public final BottomSheetDragHandleView dragHandle;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final LinearProgressIndicator progressIndicator;
    public final ListView listView;

    private BottomSheetBinding2(CoordinatorLayout rootView, MaterialButton actionButton, BottomSheetDragHandleView dragHandle, TextView titleText, TextView subtitleText, TextView hintText, LinearProgressIndicator progressIndicator, ListView listView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.dragHandle = dragHandle;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.progressIndicator = progressIndicator;
        this.listView = listView;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static BottomSheetBinding2 inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The layout is always inflated detached, so inflate returns the inflated view itself.
        // root still supplies the layout parameters, and the view is added to it by hand below.
        // When attachToRoot is true, root must not be null.
        View view = inflater.inflate(LayoutIds.list_bottom_sheet, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static BottomSheetBinding2 bind(View view) {
        // viewId is updated before each lookup, so after a failed check it still holds the id that
        // was missing and the error below names it. For example, if the title is absent, viewId is
        // sheet_title when control reaches the throw.
        int viewId = ViewIds.sheet_action_button;
        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, viewId);
        if (actionButton != null) {
            viewId = ViewIds.drag_handle;
            BottomSheetDragHandleView dragHandle = (BottomSheetDragHandleView) ViewBindings.findChildViewById(view, viewId);
            if (dragHandle != null) {
                viewId = ViewIds.sheet_title;
                TextView titleText = (TextView) ViewBindings.findChildViewById(view, viewId);
                if (titleText != null) {
                    viewId = ViewIds.sheet_subtitle;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, viewId);
                    if (subtitleText != null) {
                        viewId = ViewIds.sheet_hint;
                        TextView hintText = (TextView) ViewBindings.findChildViewById(view, viewId);
                        if (hintText != null) {
                            viewId = ViewIds.sheet_progress;
                            LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(view, viewId);
                            if (progressIndicator != null) {
                                viewId = ViewIds.sheet_list;
                                ListView listView = (ListView) ViewBindings.findChildViewById(view, viewId);
                                if (listView != null) {
                                    return new BottomSheetBinding2((CoordinatorLayout) view, actionButton, dragHandle, titleText, subtitleText, hintText, progressIndicator, listView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // resource name for the message.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
