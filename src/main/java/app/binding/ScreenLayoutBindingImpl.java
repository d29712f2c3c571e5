/*
 * Concrete binding for the screen layout. The public constructor has the runtime collect the
 * layout's views into a six-slot array keyed by sViewsWithIds. The private constructor casts all
 * six slots into the base fields, using slot 0 as the root coordinator. With no variables or
 * observed fields, the only state is a dirty mask: invalidateAll sets it, executeBindings clears
 * it and hasPendingBindings tests it, all under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.resource.ids.ViewIds;

import com.google.android.material.appbar.MaterialToolbar;

public class ScreenLayoutBindingImpl extends ScreenLayoutBinding {

    @Nullable private static final IncludedLayouts sIncludedViews;
    @Nullable private static final SparseIntArray sViewsWithIds;
    static {
        sIncludedViews = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 are the toolbar, screen container, header list, header image and header
        // title. Slot 0 is left for the root.
        sViewsWithIds.put(ViewIds.toolbar, 1);
        sViewsWithIds.put(ViewIds.screen_container, 2);
        sViewsWithIds.put(ViewIds.header, 3);
        sViewsWithIds.put(ViewIds.header_image, 4);
        sViewsWithIds.put(ViewIds.header_title, 5);
    }

    public ScreenLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root slot plus the five mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludedViews, sViewsWithIds));
    }
    private ScreenLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow the base constructor's parameters. The header at slot 3 is cast to
        // LinearLayout, and slot 0 becomes the inherited coordinator field.
        super(bindingComponent, root, 0
            , (FragmentContainerView) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[5]
            , (ImageView) bindings[4]
            , (CoordinatorLayout) bindings[0]
            , (MaterialToolbar) bindings[1]
            );
        // This uses the inherited coordinator field, already set by the base constructor, to clear
        // the root's tag before setRootTag records this binding.
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask makes hasPendingBindings report false until invalidateAll sets a
            // bit again.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags starts with every bit set until the constructor's invalidateAll writes 0x2.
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
            // This binding sets bit 0x2, where the others set 0x1. hasPendingBindings still treats any non-zero
            // value as dirty.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every ID is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
