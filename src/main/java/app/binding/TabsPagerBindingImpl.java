/*
 * Binds the tabs-pager layout with nothing observed. The tree is mapped into six slots. The
 * FrameLayout root at slot 0 is kept here, and the coordinator, app bar, tabs, pager and content
 * layout from slots 1 to 5 go to TabsPagerBinding. The dirty flags only track whether a pass is
 * pending, since executeBindings updates no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.ViewIds;

public class TabsPagerBindingImpl extends TabsPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIds = new SparseIntArray();
    static {
        // Indexes must match the casts in the private constructor. The coordinator is a child at
        // slot 1, below the FrameLayout root at 0.
        sViewIds.put(ViewIds.coordinator, 1);
        sViewIds.put(ViewIds.appBar, 2);
        sViewIds.put(ViewIds.tabLayout, 3);
        sViewIds.put(ViewIds.viewPager, 4);
        sViewIds.put(ViewIds.contentLayout, 5);
    }
    // views
    private final android.widget.FrameLayout frameLayout;

    public TabsPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewIds));
    }
    private TabsPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not the slot order: app bar (2), content (5),
        // coordinator (1), tabs (3), pager (4). No local fields are reserved.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        frameLayout = (FrameLayout) bindings[0];
        // The binding tag on the FrameLayout root is cleared after mapping.
        frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 marks a full refresh, and it is the only bit used.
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
        // With no observed fields, false is returned and no rebind is requested.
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
        // Clearing the flags ends the pass, after which hasPendingBindings reports false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
