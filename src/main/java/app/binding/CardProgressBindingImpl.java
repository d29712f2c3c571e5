/*
 * Binds a layout holding a toolbar, a progress indicator and two image cards, and observes
 * nothing. The views are mapped into a nine-slot array. Eight go to CardProgressToolbarBinding and
 * the CoordinatorLayout root is kept here. The dirty flags follow the usual cycle of invalidateAll
 * setting a bit and executeBindings clearing it, but no view is touched during binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

public class CardProgressBindingImpl extends CardProgressToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        // These slot numbers must match the indexes cast in the private constructor. Slot 0 is
        // reserved for the root.
        sViewIds.put(ViewIds.toolbar, 1);
        sViewIds.put(ViewIds.progressIndicator, 2);
        sViewIds.put(ViewIds.firstCard, 3);
        sViewIds.put(ViewIds.firstCardImage, 4);
        sViewIds.put(ViewIds.firstCardText, 5);
        sViewIds.put(ViewIds.secondCard, 6);
        sViewIds.put(ViewIds.secondCardImage, 7);
        sViewIds.put(ViewIds.secondCardText, 8);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;

    public CardProgressBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 slots are the root at 0 plus the eight mapped ids at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewIds));
    }
    private CardProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first card's image and text go to imageStart and titleText, and the second card's go
        // to imageEnd and subtitleText. With 0 local fields, nothing can be registered for
        // observation.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[2]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            );
        coordinator = (CoordinatorLayout) bindings[0];
        // The root's binding tag is cleared once the view is captured.
        coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough here, because a full refresh is the only reason this binding ever
            // rebinds.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The initial all-ones value also counts as pending, but the constructor's invalidateAll
        // replaces it with 0x1.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, there is no change to handle, and false means no rebind.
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
        // Clearing the flags is the whole pass. It is what makes hasPendingBindings report false
        // afterwards.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
