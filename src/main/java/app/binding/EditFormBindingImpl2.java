/*
 * Builds the EditFormBinding from an inflated view tree. mapBindings fills a 22-slot array,
 * placing each view whose id is in sViewsWithIds at its listed slot and the root CoordinatorLayout
 * at slot 0. The private constructor casts those slots into the order the parent constructor
 * expects and keeps the root for itself. The binding has no variables and watches no fields, so
 * each rebind only clears mDirtyFlags. As a result, hasPendingBindings is true only between an
 * invalidateAll and the next executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

public class EditFormBindingImpl2 extends EditFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 21 are each used once, so no two ids compete for a slot; adding a view means
        // giving it an unused slot and raising the 22 passed to mapBindings to match.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.progress_bar, 1);
        sViewsWithIds.put(ViewIds.scroll_view, 2);
        sViewsWithIds.put(ViewIds.header_text, 3);
        sViewsWithIds.put(ViewIds.fourth_input_layout, 4);
        sViewsWithIds.put(ViewIds.third_input, 5);
        sViewsWithIds.put(ViewIds.second_input_layout, 6);
        sViewsWithIds.put(ViewIds.first_input, 7);
        sViewsWithIds.put(ViewIds.first_input_layout, 8);
        sViewsWithIds.put(ViewIds.dropdown_input, 9);
        sViewsWithIds.put(ViewIds.close_button, 10);
        sViewsWithIds.put(ViewIds.footer_text, 11);
        sViewsWithIds.put(ViewIds.fifth_input_layout, 12);
        sViewsWithIds.put(ViewIds.fourth_input, 13);
        sViewsWithIds.put(ViewIds.third_input_layout, 14);
        sViewsWithIds.put(ViewIds.second_input, 15);
        sViewsWithIds.put(ViewIds.first_progress, 16);
        sViewsWithIds.put(ViewIds.dropdown_layout, 17);
        sViewsWithIds.put(ViewIds.dropdown_text, 18);
        sViewsWithIds.put(ViewIds.cancel_button, 19);
        sViewsWithIds.put(ViewIds.save_button, 20);
        sViewsWithIds.put(ViewIds.delete_button, 21);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    public EditFormBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private EditFormBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by number, not in table order. close_button is stored at slot 10, so
        // bindings[10], the first view argument, becomes closeButton, and save_button at slot 20
        // becomes saveButton. A cast fails with ClassCastException if a layout change puts a
        // different view type at a slot.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[19]
            , (com.google.android.material.button.MaterialButton) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[16]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[1]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.AutoCompleteTextView) bindings[18]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            );
        // The root comes from slot 0, not from sViewsWithIds; setRootTag then attaches this
        // binding to the root view so DataBindingUtil can find it from that view later.
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Marking every flag dirty and requesting a rebind here schedules one executeBindings pass
        // for the new binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings true until executeBindings resets it
                // to zero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable is ever registered and there is
        // never a change to act on.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells DataBindingUtil callers that this layout knows no variable id.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
