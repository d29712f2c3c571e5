/*
 * Maps the sheet layout's nine views and exposes them through SheetBinding, but binds no data to
 * them. It observes no LiveData, and its executeBindings only clears the dirty flags. The
 * constructor still schedules one pass through invalidateAll; once that pass runs,
 * hasPendingBindings returns false. setViewModel stores the model without requesting a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.product.TableViewModel;
import app.resource.ids.ViewIds;

public class SheetContentBindingImpl extends SheetBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 8 are found by id; only slot 0, the root layout, comes from its binding tag.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.dragHandle, 1);
        viewsWithIds.put(ViewIds.sheetContainer, 2);
        viewsWithIds.put(ViewIds.itemList, 3);
        viewsWithIds.put(ViewIds.titleText, 4);
        viewsWithIds.put(ViewIds.sheetInputLayout, 5);
        viewsWithIds.put(ViewIds.sheetInput, 6);
        viewsWithIds.put(ViewIds.actionButton, 7);
        viewsWithIds.put(ViewIds.sheetProgress, 8);
    }

    private final CircularRevealCoordinatorLayout rootLayout;

    private long mDirtyFlags;

    public SheetContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 9 is one past the highest slot, 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private SheetContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reserves no observer slots, matching an onFieldChange that always returns false.
        super(bindingComponent, root, 0,
                (MaterialButton) bindings[7],
                (BottomSheetDragHandleView) bindings[1],
                (TextView) bindings[4],
                (RecyclerView) bindings[3],
                (LinearLayoutCompat) bindings[2],
                (CircularProgressIndicator) bindings[8],
                (TextInputEditText) bindings[6],
                (TextInputLayout) bindings[5]);
        mDirtyFlags = -1L;
        rootLayout = (CircularRevealCoordinatorLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the only dirty bit. It keeps hasPendingBindings true until the scheduled
            // executeBindings clears it.
            mDirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable TableViewModel viewModel) {
        // Sets no dirty bit and requests no rebind, because no view in this binding depends on the
        // model.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass; no view is written.
            mDirtyFlags = 0;
        }

    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
