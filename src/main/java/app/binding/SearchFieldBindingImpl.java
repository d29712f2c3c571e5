/*
 * Binds the search-field layout with nothing observed. It maps the tree into six slots and passes
 * all of them to SearchFieldBinding, including the LinearLayoutCompat root at slot 0, which
 * becomes searchRow. Because the root is kept only in the superclass field, this class adds no
 * view field of its own. A pass only clears the pending flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

public class SearchFieldBindingImpl extends SearchFieldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        // Ids fill slots 1 to 5, and slot 0 is the root.
        sViewIds.put(ViewIds.searchTitle, 1);
        sViewIds.put(ViewIds.searchSubtitle, 2);
        sViewIds.put(ViewIds.queryLayout, 3);
        sViewIds.put(ViewIds.queryInput, 4);
        sViewIds.put(ViewIds.closeButton, 5);
    }

    public SearchFieldBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewIds));
    }
    private SearchFieldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The close button (slot 5) comes first and the root (slot 0) second to match the
        // superclass parameter order. No local fields are reserved.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            );
        // The root's binding tag is cleared through the superclass field, since no separate root
        // field exists here.
        searchRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit 0x1 records a pending full refresh.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so change notices are declined.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every variableId, so this binding accepts no variable through this
        // generic setter.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so zeroing the flags is all a pass does.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
