/*
 * Data-binding class for the camera layout, which declares no variables. The constructor maps the
 * root and seven id'd views into an array and passes them on to the base type's fields. The
 * dirty-flag cycle only lets the binding framework see pending work once after construction, and
 * executeBindings then just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.resource.ids.ViewIds;

public class CameraScreenBinding extends CameraFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so slots 1 to 7
     * give the array size of 8 used below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final CoordinatorLayout rootLayout;
    /**
     * Starts with every bit set. invalidateAll in the constructor then narrows it to the single
     * bit 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.camera_container, 1);
        sViewsWithIds.put(ViewIds.surface_view, 2);
        sViewsWithIds.put(ViewIds.preview_view, 3);
        sViewsWithIds.put(ViewIds.camera_button, 4);
        sViewsWithIds.put(ViewIds.camera_controls, 5);
        sViewsWithIds.put(ViewIds.camera_text, 6);
        sViewsWithIds.put(ViewIds.camera_action_button, 7);
    }

    public CameraScreenBinding(DataBindingComponent bindingComponents, View view) {
        this(bindingComponents, view, ViewDataBinding.mapBindings(bindingComponents, view, 8, sIncludes, sViewsWithIds));
    }

    private CameraScreenBinding(DataBindingComponent bindingComponents, View view, Object[] bindings) {
        // Argument order follows the base constructor, not slot order: slot 4 is the camera
        // button, slot 7 the action button, and so on. A new view needs an entry both here and in
        // the map above.
        super(bindingComponents, view, 0, (ImageButton) bindings[4], (MaterialButton) bindings[7], (ConstraintLayout) bindings[1], (LinearLayout) bindings[5], (SurfaceView) bindings[2], (PreviewView) bindings[3], (TextView) bindings[6]);
        rootLayout = (CoordinatorLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted, so every call reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
