/*
 * Shows the price items of one selected group as a grid on wide screens or a list on narrow ones,
 * with pull-to-refresh and a retry button. onViewCreated gets two view models scoped to the
 * activity, observes their LiveData and builds the adapter. On first creation it also stores the
 * group from the arguments and starts the price fetch. Item clicks, searches and close requests go
 * to the host activity through OnGroupInteractionListener, which onAttach requires the host to
 * implement.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.RefreshListBinding;
import app.list.adapters.BaseItemAdapter;
import app.list.adapters.GridItemAdapter;
import app.list.adapters.LetterItemAdapter;
import app.order.AppUtils;
import app.orders.SelectionViewModel;
import app.payment.PriceItem;
import app.payment.TreeItem;

import java.util.List;

/**
 * Groups Selection
 */
public class GroupFragment extends Fragment {
    public static final String TAG = "h1";
    /**
     * Set in onAttach and cleared in onDetach, so the callbacks below run only while the fragment
     * is attached.
     */
    private OnGroupInteractionListener listener;
    private ProductPricesViewModel groupViewModel;
    private SelectionViewModel sharedViewModel;
    /**
     * Created in onCreateView; setRefreshing and onViewCreated use it without a null check, so
     * they must not run before the view exists.
     */
    private RefreshListBinding binding;
    /**
     * Null until onViewCreated picks the grid or list adapter, which is why onItemsChanged checks
     * it.
     */
    private BaseItemAdapter adapter;

    public GroupFragment() { }

    private void onItemsChanged(List<PriceItem> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    private void setRefreshing(Boolean refreshing) {
        binding.refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Observes the error message; a non-empty value is passed to the listener as a search term and
     * then reset through setError(""), and the empty value is ignored by the check here.
     */
    private void onQuerySubmitted(String message) {
        if (!TextUtils.isEmpty(message)) {
            listener.onSearchRequested(message);
            groupViewModel.setError("");
        }
    }

    /**
     * When emptyState turns false the host is asked to close, and true is posted back, so the next
     * delivery of this value takes no action.
     */
    private void onFetchDone(Boolean empty) {
        if (!empty) {
            listener.onCloseRequested();
            groupViewModel.emptyState.postValue(true);
        }
    }

    private void onGridItemClick(PriceItem item) {
        listener.onGroupSelected(item);
    }

    private void onListItemClick(PriceItem item) {
        listener.onGroupSelected(item);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param group selected group
     * @return A new instance of fragment GroupFragment.
     */
    public static GroupFragment newInstance(TreeItem group) {
        final GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putParcelable("selected_group", group);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The retry button reloads the same way as pull-to-refresh, but without checking whether a
     * load is already running.
     */
    private void onAddClick(View view) {
        if (groupViewModel != null) {
            groupViewModel.hasCart = false;
            groupViewModel.fetchPrices();
        }
    }

    private void onRefresh() {
        if (groupViewModel != null) {
            // A null loading state counts as idle, so the very first refresh is allowed; while a
            // load is running, refresh gestures are ignored.
            final Boolean loading = groupViewModel.getLoadingState().getValue();
            if (loading == null || !loading) {
                groupViewModel.hasCart = false;
                groupViewModel.fetchPrices();
            }
        }
    }

    /**
     * Observes the shared text from SelectionViewModel, so a term set by another screen of the
     * same activity starts a name search here. LiveData also delivers an existing value when the
     * view starts.
     */
    private void searchByName(String term) {
        if (groupViewModel != null) {
            groupViewModel.hasCart = true;
            groupViewModel.loadProducts(PriceListFragment.ListMode.BY_NAME, term);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnGroupInteractionListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the host's name so that a host missing the interface fails right at
            // attach time.
            throw new ClassCastException(context + " must implement " + this.getClass().getName() + " Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = RefreshListBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        binding.retryButton.setOnClickListener(this::onAddClick);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before super so the inflated views drop their references to this
        // fragment.
        binding.refreshLayout.setOnRefreshListener(null);
        binding.retryButton.setOnClickListener(null);
        sharedViewModel.getText().removeObservers(getViewLifecycleOwner());
        groupViewModel.getProductList().removeObservers(getViewLifecycleOwner());
        groupViewModel.getLoadingState().removeObservers(getViewLifecycleOwner());
        groupViewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
        groupViewModel.emptyState.removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both view models come from the activity, so they outlive this fragment's view and are
        // shared with other fragments of the same activity.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SelectionViewModel.class);

        groupViewModel = new ViewModelProvider(requireActivity()).get(ProductPricesViewModel.class);
        binding.setViewModel(groupViewModel);

        sharedViewModel.getText().observe(getViewLifecycleOwner(), this::searchByName);
        groupViewModel.getProductList().observe(getViewLifecycleOwner(), this::onItemsChanged);
        groupViewModel.getLoadingState().observe(getViewLifecycleOwner(), this::setRefreshing);
        groupViewModel.getErrorMessage().observe(getViewLifecycleOwner(), this::onQuerySubmitted);
        groupViewModel.emptyState.observe(getViewLifecycleOwner(), this::onFetchDone);

        // Screens at least 600dp wide show a grid and narrower ones show a list. The span count
        // passed to the grid is how many 200dp columns fit across the screen.
        if(getResources().getConfiguration().screenWidthDp >= 600){
            adapter = new GridItemAdapter(this::onGridItemClick);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), AppUtils.countColumns(requireContext(), 200.0F));
            binding.itemList.setLayoutManager(gridLayoutManager);
            // These padding values are in pixels, not dp.
            binding.itemList.setPadding(8, 0, 8, 0);
            binding.itemList.setAdapter(adapter);
        } else {
            adapter = new LetterItemAdapter(this::onListItemClick);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            binding.itemList.setLayoutManager(linearLayoutManager);
            binding.itemList.setAdapter(adapter);
        }

        // The fetch runs only on first creation. After recreation the activity-scoped view model
        // still holds the group and the results.
        if (savedInstanceState == null) {
            groupViewModel.hasCart = false;
            // The group put into the arguments by newInstance is handed to the view model before
            // fetchPrices, which comes next.
            groupViewModel.group = requireArguments().getParcelable("selected_group");
            groupViewModel.fetchPrices();
        }
    }

    /**
     * Implemented by the host activity and cast in onAttach.
     */
    public interface OnGroupInteractionListener {
        void onGroupSelected(PriceItem group);

        void onSearchRequested(String term);

        void onCloseRequested();
    }
}
