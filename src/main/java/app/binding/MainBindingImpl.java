/*
 * Concrete binding for the main layout. The public constructor has the runtime collect the
 * layout's views into a nine-slot array keyed by sViewsWithIds. The private constructor casts
 * slots 1 to 8 into the base fields and keeps slot 0 as the root CoordinatorLayout. setViewState
 * stores the model in the inherited field. The only binding state is a dirty mask: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings tests it, all under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import app.orders.TableOrderViewModel;
import app.resource.ids.ViewIds;

public class MainBindingImpl extends MainBinding {

    @Nullable private static final IncludedLayouts sIncludedViews;
    @Nullable private static final SparseIntArray sViewsWithIds;
    static {
        sIncludedViews = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 8 hold the toolbar, coordinator, recycler, footer, action row and the three
        // buttons. The private constructor must read the same indices.
        sViewsWithIds.put(ViewIds.toolbar, 1);
        sViewsWithIds.put(ViewIds.coordinator, 2);
        sViewsWithIds.put(ViewIds.recycler, 3);
        sViewsWithIds.put(ViewIds.footer, 4);
        sViewsWithIds.put(ViewIds.actions, 5);
        sViewsWithIds.put(ViewIds.positive_button, 6);
        sViewsWithIds.put(ViewIds.negative_button, 7);
        sViewsWithIds.put(ViewIds.neutral_button, 8);
    }
    // views
    @NonNull private final CoordinatorLayout coordinator2;

    public MainBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: root slot 0 plus the eight mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludedViews, sViewsWithIds));
    }
    private MainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, so the indices run 5, 6, 7, 8,
        // 4, 2, 3, 1 rather than slot order. A swapped index would cast a view to the wrong type.
        super(bindingComponent, root, 0
            , (LinearLayoutCompat) bindings[5]
            , (MaterialButton) bindings[6]
            , (MaterialButton) bindings[7]
            , (MaterialButton) bindings[8]
            , (LinearLayoutCompat) bindings[4]
            , (CoordinatorLayout) bindings[2]
            , (RecyclerView) bindings[3]
            , (MaterialToolbar) bindings[1]
            );
        // The root from slot 0 is kept apart from the inherited coordinator field, which is the
        // child view at slot 2.
        this.coordinator2 = (CoordinatorLayout) bindings[0];
        this.coordinator2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing the flags makes hasPendingBindings() false until invalidateAll() runs again.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts with every bit set and is replaced with 0x2 by the constructor's
        // invalidateAll.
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
            // Sets bit 0x2. hasPendingBindings() only checks for non-zero, so either bit counts as dirty.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

        @Override
        public void setViewState(@Nullable TableOrderViewModel viewState) {
            // Only stores the model. No dirty bit is set, no rebind is requested, and
            // executeBindings does not read the field.
            this.viewState = viewState;
        }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable ID is refused, so the model can only be set through setViewState.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
