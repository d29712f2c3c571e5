/*
 * Concrete binding for the app bar layout. The public constructor has the runtime collect the
 * layout's views into a four-slot array keyed by sViewsWithIds. The private constructor hands
 * slots 1 to 3 to the base fields and keeps slot 0 as the root CoordinatorLayout. The layout has
 * no variables or observed fields, so the only binding state is a dirty mask. invalidateAll sets
 * it, executeBindings clears it and hasPendingBindings tests it, all under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.resource.ids.ViewIds;

public class AppBarBindingImpl extends AppBarBinding {

    @Nullable private static final IncludedLayouts sIncludedViews;
    @Nullable private static final SparseIntArray sViewsWithIds;
    static {
        sIncludedViews = null;
        // Maps each view ID to its slot in the bindings array. Slot 0 has no ID here; the
        // constructor reads it as the root CoordinatorLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.content_frame, 1);
        sViewsWithIds.put(ViewIds.app_bar_layout, 2);
        sViewsWithIds.put(ViewIds.toolbar, 3);
    }
    // views
    @NonNull private final CoordinatorLayout coordinator;

    public AppBarBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludedViews, sViewsWithIds));
    }
    private AppBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices must match sViewsWithIds: 2 is app_bar_layout, 1 is content_frame and 3 is
        // toolbar. A mismatched index would cast a view to the wrong type and throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2]
            , (FrameLayout) bindings[1]
            , (MaterialToolbar) bindings[3]
            );
        this.coordinator = (CoordinatorLayout) bindings[0];
        // The root's tag is cleared and setRootTag records this binding on it. invalidateAll then
        // marks the binding dirty and requests the first binding pass.
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags leaves hasPendingBindings() false until the next invalidateAll().
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts with every bit set, and the constructor's invalidateAll replaces that
        // with 0x1. Any non-zero value counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variable ID is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
