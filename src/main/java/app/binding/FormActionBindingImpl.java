/*
 * Concrete OrderCodeBinding with no included layouts, variables or observed fields. Six views are
 * found by id and placed in slots 1 to 6; slot 0 is the root CoordinatorLayout. Because nothing is
 * bound, the dirty flag only tells whether executeBindings has run since the last invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FormActionBindingImpl extends OrderCodeBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdsMap;
    /**
     * Starts with all bits set; the constructor's invalidateAll then replaces it with 1.
     */
    private long dirtyFlags = -1;
    private final CoordinatorLayout rootLayout;

    static {
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(ViewIds.PROGRESS_INDICATOR, 1);
        viewIdsMap.put(ViewIds.BUTTON_CONTAINER, 2);
        viewIdsMap.put(ViewIds.STATUS_TEXT, 3);
        viewIdsMap.put(ViewIds.INPUT_LAYOUT, 4);
        viewIdsMap.put(ViewIds.INPUT_FIELD, 5);
        viewIdsMap.put(ViewIds.SUBMIT_BUTTON, 6);
    }

    public FormActionBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, includedLayouts, viewIdsMap));
    }

    private FormActionBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots map to parameters this way: 6 to submitButton, 2 to buttonContainer, 3 to
        // statusText, 1 to progressIndicator, 5 to inputField and 4 to inputLayout. This order
        // differs from the id order in the static block. The local field count is 0.
        super(dataBindingComponent, view, 0, (ExtendedFloatingActionButton) bindings[6], (LinearLayout) bindings[2], (TextView) bindings[3], (LinearProgressIndicator) bindings[1], (TextInputEditText) bindings[5], (TextInputLayout) bindings[4]);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the only work, since no expressions are bound.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
