/*
 * Concrete data binding for the list screen layout, which has no variables. mapBindings collects
 * the root and five id'd views into a six-slot array, which is passed, reordered, to the base
 * fields. The constructor clears the root's tag, sets the root tag and requests a first rebind.
 * executeBindings only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.resource.ids.ViewIds;

public class ListScreenBindingImpl extends ListScreenBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 hold the id'd views and slot 0 the root, giving the size 6 used in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.progress_indicator, 1);
        sViewsWithIds.put(ViewIds.list_recycler_view, 2);
        sViewsWithIds.put(ViewIds.primary_button, 3);
        sViewsWithIds.put(ViewIds.content_layout, 4);
        sViewsWithIds.put(ViewIds.secondary_button, 5);
    }

    public ListScreenBindingImpl(DataBindingComponent bindingComponents, View view) {
        this(bindingComponents, view, ViewDataBinding.mapBindings(bindingComponents, view, 6, sIncludes, sViewsWithIds));
    }

    private ListScreenBindingImpl(DataBindingComponent bindingComponents, View view, Object[] bindings) {
        // Base order is primary 3, secondary 5, recycler 2, content 4, progress 1. Changing a slot
        // number above means changing its cast here.
        super(bindingComponents, view, 0, (MaterialButton) bindings[3], (MaterialButton) bindings[5], (RecyclerView) bindings[2], (LinearLayout) bindings[4], (LinearProgressIndicator) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A nonzero value keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted.
        return false;
    }
}
