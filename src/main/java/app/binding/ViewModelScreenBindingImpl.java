/*
 * Keeps the screen's visibility and text in step with two LiveData values of the view model.
 * Changes arrive through setViewModel, through the LiveData observers via onFieldChange, and
 * through invalidateAll. Each of these sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then reads and clears the bits and updates only the views whose inputs changed.
 * Bit 1 is the empty-visible LiveData, bit 2 the loading LiveData, bit 4 the view model and bit 8
 * a full refresh.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.product.ProductGroupViewModel;
import app.resource.ids.AppStrings;
import app.resource.ids.ViewIds;

public class ViewModelScreenBindingImpl extends ViewModelScreenBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // Only the swipe refresh and the empty text are looked up by id. Slots 1 to 4 are filled
        // by mapBindings from the layout's binding tags, which the constructor then clears.
        sViewsWithIds.put(ViewIds.swipe_refresh, 5);
        sViewsWithIds.put(ViewIds.empty_text, 6);
    }

    public ViewModelScreenBindingImpl(DataBindingComponent bindingComponents, View view) {
        this(bindingComponents, view, ViewDataBinding.mapBindings(bindingComponents, view, 7, sIncludes, sViewsWithIds));
    }

    private ViewModelScreenBindingImpl(DataBindingComponent bindingComponents, View view, Object[] bindings) {
        // Two observed fields, slots 0 and 1, matching the two updateLiveDataRegistration calls in
        // executeBindings.
        super(bindingComponents, view, 2, (MaterialButton) bindings[4], (LinearLayoutCompat) bindings[2], (TextView) bindings[3], (TextView) bindings[6], (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[5]);
        actionButton.setTag(null);
        containerLayout.setTag(null);
        titleText.setTag(null);
        recyclerView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies in both the 13 and 14 masks, so the first pass updates every bound view.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeDataLiveData((LiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeLoadingLiveData((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDataLiveData(LiveData liveData, int fieldId) {
        // Only field id 0 marks a change; any other id is ignored and reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoadingLiveData(LiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ProductGroupViewModel viewModel) {
        // Bit 4 is also in both masks, so a new view model re-reads both LiveData values and
        // re-registers their observers.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and reset under the lock, so changes that arrive during the update
        // set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ProductGroupViewModel localViewModel = viewModel;
        int recyclerViewVisibility = 0;
        int containerLayoutVisibility = 0;
        int actionButtonVisibility = 0;
        String actionButtonText = null;
        if ((dirtyFlags & 15L) != 0L) {
            // Mask 13 is bits 1, 4 and 8. A change to the loading LiveData alone sets only bit 2,
            // so 2 & 13 is 0 and this branch is skipped, while 2 & 14 is 2 and the loading branch
            // runs.
            if ((dirtyFlags & 13L) != 0L) {
                LiveData dataLiveData = localViewModel != null ? localViewModel.getEmptyVisible() : null;
                updateLiveDataRegistration(0, dataLiveData);
                // safeUnbox turns a null view model, null LiveData or null value into false. In
                // that case the container shows and the recycler view is hidden.
                boolean dataEmpty = ViewDataBinding.safeUnbox(dataLiveData != null ? (Boolean) dataLiveData.getValue() : null);
                if ((dirtyFlags & 13L) != 0L) {
                    dirtyFlags |= dataEmpty ? 544L : 272L;
                }
                recyclerViewVisibility = dataEmpty ? View.VISIBLE : View.GONE;
                containerLayoutVisibility = dataEmpty ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 14L) != 0L) {
                LiveData loadingLiveData = localViewModel != null ? localViewModel.getLoading() : null;
                updateLiveDataRegistration(1, loadingLiveData);
                boolean loading = ViewDataBinding.safeUnbox(loadingLiveData != null ? (Boolean) loadingLiveData.getValue() : null);
                if ((dirtyFlags & 14L) != 0L) {
                    dirtyFlags |= loading ? 2176L : 1088L;
                }
                actionButtonVisibility = loading ? View.VISIBLE : View.GONE;
                // The string depends on loading and is written to the title text, while the action
                // button is only shown or hidden.
                actionButtonText = loading ? titleText.getResources().getString(AppStrings.status_active) : titleText.getResources().getString(AppStrings.status_inactive);
            }
        }
        if ((dirtyFlags & 14L) != 0L) {
            actionButton.setVisibility(actionButtonVisibility);
            TextViewBindingAdapter.setText(titleText, actionButtonText);
        }
        if ((dirtyFlags & 13L) != 0L) {
            containerLayout.setVisibility(containerLayoutVisibility);
            recyclerView.setVisibility(recyclerViewVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
