/*
 * Sets view visibility and the title text from three boolean LiveData on ProductPricesViewModel: a
 * combined state, an error flag and a secondary loading flag. Each LiveData has its own observer
 * slot and dirty bit. setViewModel and invalidateAll set bits that every mask includes.
 * executeBindings snapshots and clears the bits and reads only the LiveData whose mask is hit. It
 * derives visibility constants from those values, then applies each group of view updates under
 * the same mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.product.ProductPricesViewModel;
import app.resource.ids.AppStrings;
import app.resource.ids.ViewIds;

public class RefreshListBindingImpl extends RefreshListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only refreshLayout (6) and subtitleText (7) are found by id. Slots 0 to 5 come from binding
     * tags, which the constructor clears afterward.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.refreshLayout, 6);
        viewsWithIds.put(ViewIds.subtitleText, 7);
    }

    private final ConstraintLayout rootLayout;

    // 0x1 combined state, 0x2 error, 0x4 secondary loading, 0x8 view model, 0x10 full rebind
    private long mDirtyFlags;

    public RefreshListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private RefreshListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves observer slots 0 to 2 for the combined state, error and secondary loading
        // LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 3,
                (MaterialButton) bindings[5],
                (LinearLayoutCompat) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[7],
                (RecyclerView) bindings[2],
                (LinearProgressIndicator) bindings[1],
                (SwipeRefreshLayout) bindings[6]);
        mDirtyFlags = -1L;
        retryButton.setTag(null);
        container.setTag(null);
        titleText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        itemList.setTag(null);
        progressBar.setTag(null);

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
            // 0x10 is in all three masks (0x19, 0x1a and 0x1c), so a full rebind recomputes every
            // view.
            mDirtyFlags = 0x10L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCombinedState((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelHasError((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelLoadingSecondary((LiveData<Boolean>) object, fieldId);
        }

        return false;
    }

    private boolean onChangeViewModelCombinedState(LiveData<Boolean> viewModelCombinedState, int fieldId) {
        // LiveData changes arrive with field id 0. Any other id returns false and schedules
        // nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }

            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHasError(LiveData<Boolean> viewModelHasError, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }

            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoadingSecondary(LiveData<Boolean> viewModelLoadingSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }

            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ProductPricesViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // 0x8 is also in all three masks, so a new model re-registers all three slots and
            // refreshes every view.
            mDirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and cleared inside the lock, so a change that lands during this
            // pass stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are never applied to a view, because each view update below tests the
        // same mask that guards its computation.
        boolean isLoadingGet = false;
        boolean viewModelErrorGet = false;
        int viewModelLoadingSecondaryViewGONEViewVISIBLE = 0;
        String titleTextString = null;
        int viewModelErrorViewGONEViewVISIBLE = 0;
        boolean viewModelLoadingSecondaryGet = false;
        int itemListVisibility = 0;
        int viewModelEmptyViewGONEViewVISIBLE = 0;
        ProductPricesViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                LiveData<Boolean> isLoading = null;

                if (viewModel != null) {
                    isLoading = viewModel.getCombinedState();
                }

                updateLiveDataRegistration(0, isLoading);

                // safeUnbox turns a missing model, a missing LiveData or a null value into false.
                isLoadingGet = ViewDataBinding.safeUnbox(isLoading != null ? isLoading.getValue() : null);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (isLoadingGet) {
                        dirtyFlags |= 0x1040L;
                    } else {
                        dirtyFlags |= 0x820L;
                    }
                }
                // Example: when the combined state is true, container becomes GONE and itemList
                // VISIBLE; when false, container becomes VISIBLE and itemList GONE.
                viewModelEmptyViewGONEViewVISIBLE = ((isLoadingGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                itemListVisibility = ((isLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                LiveData<Boolean> error = null;

                if (viewModel != null) {
                    error = viewModel.getHasError();
                }

                updateLiveDataRegistration(1, error);

                viewModelErrorGet = ViewDataBinding.safeUnbox(error != null ? error.getValue() : null);
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelErrorGet) {
                        dirtyFlags |= 0x4100L;
                    } else {
                        dirtyFlags |= 0x2080L;
                    }
                }
                // When the error flag is true, the title shows AppStrings.errorText and the retry
                // button is VISIBLE. Otherwise the title shows AppStrings.emptyText and the button
                // is GONE.
                titleTextString = (viewModelErrorGet) ? (titleText.getResources().getString(AppStrings.errorText)) : (titleText.getResources().getString(AppStrings.emptyText));
                viewModelErrorViewGONEViewVISIBLE = ((viewModelErrorGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                LiveData<Boolean> loadingSecondary = null;

                if (viewModel != null) {
                    loadingSecondary = viewModel.getLoadingSecondary();
                }

                updateLiveDataRegistration(2, loadingSecondary);

                viewModelLoadingSecondaryGet = ViewDataBinding.safeUnbox(loadingSecondary != null ? loadingSecondary.getValue() : null);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModelLoadingSecondaryGet) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                // The progress bar uses INVISIBLE rather than GONE, so it keeps its space in the
                // layout while hidden.
                viewModelLoadingSecondaryViewGONEViewVISIBLE = ((viewModelLoadingSecondaryGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.retryButton.setVisibility(viewModelErrorViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(titleText, titleTextString);
        }
        // Example: a combined state change sets only 0x1. 0x1 & 0x19 is nonzero, while 0x1 & 0x1a
        // and 0x1 & 0x1c are 0, so only container and itemList change.
        if ((dirtyFlags & 0x19L) != 0) {
            this.container.setVisibility(viewModelEmptyViewGONEViewVISIBLE);
            this.itemList.setVisibility(itemListVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.progressBar.setVisibility(viewModelLoadingSecondaryViewGONEViewVISIBLE);
        }
    }


    /**
     * Returns false for every id, so setViewModel is the only way to attach a model.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
