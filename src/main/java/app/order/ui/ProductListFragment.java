/*
 * Shows price items for the component chosen in an activity-scoped ProductViewModel and passes the
 * tapped item to the host. A change in the selected component makes the fragment call loadItems,
 * and the resulting list goes to a SelectableTextAdapter. The loading and error values drive the
 * progress indicator, the empty layout and the host's error callback. Tapping an item hands it to
 * the host and clears the filter, and the action button reloads with the current selection and
 * filter. The column count from the arguments picks either a vertical list with dividers or a
 * grid.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.binding.ItemListBindingBase;
import app.list.adapters.SelectableTextAdapter;
import app.payment.PriceItem;
import app.payment.Product2;
import app.resource.ids.LayoutIds;

public class ProductListFragment extends Fragment {

    public interface ProductListListener {
        void onProductSelected(PriceItem product);
        void onError(String message);
    }

    /**
     * Key shared by newInstance and onCreate.
     */
    private static final String ARG_COLUMN_COUNT = "column_count";
    /**
     * Stays 1 when the fragment has no arguments.
     */
    private int columnCount = 1;
    private ProductListListener listener;
    private ItemListBindingBase binding;
    private ProductViewModel viewModel;
    private SelectableTextAdapter adapter;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ProductListFragment() {
    }

    public static ProductListFragment newInstance(int columnCount) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Hosts that do not implement ProductListListener are rejected with a RuntimeException at
        // attach time.
        if(context instanceof  ProductListListener){
            listener = (ProductListListener) context;
        }else{

            throw new RuntimeException(context + " must implement OnComponentProductListInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A bundle without the key yields 0, which onCreateView treats like one column.
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,LayoutIds.item_list,container,false);
        binding.setLifecycleOwner(this);

        // A count of 0 or 1 gives a vertical list with dividers, while a count of 3, for example,
        // gives a three-column grid.
        if (columnCount <= 1) {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // The divider needs a context, so it is added only when one is available.
            if(getContext() != null) {

                binding.recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));

            }
        } else {
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        }

        adapter = new SelectableTextAdapter();
        adapter.setListener((product)-> handleProductClick(product));

        binding.recyclerView.setAdapter(adapter);

        binding.actionButton.setOnClickListener(v -> onRefreshClick(v));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Observers are removed while the view lifecycle owner is still valid, before
        // super.onDestroyView.
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getError().removeObservers(getViewLifecycleOwner());
        viewModel.getSelectedComponent().removeObservers(getViewLifecycleOwner());
        viewModel.getItems().removeObservers(getViewLifecycleOwner());

        binding.actionButton.setOnClickListener(null);

        // Clearing the click listener drops the adapter's reference to this fragment before the
        // adapter itself is released.
        adapter.setListener(null);
        adapter = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity scope shares the selection, filter and items with everything else that uses
        // this activity's ProductViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(ProductViewModel.class);

        viewModel.getLoading().observe(getViewLifecycleOwner(), value -> {
            updateLoading((Boolean) value);
        });

        viewModel.getError().observe(getViewLifecycleOwner(), value -> {
            showError((String) value);
        });

        // The emitted component itself is not used; loadItems reads the selection back from the
        // view model.
        viewModel.getSelectedComponent().observe(getViewLifecycleOwner(), value -> {
            onComponentSelected((Product2) value);
        });

        viewModel.getItems().observe(getViewLifecycleOwner(), value -> {
            submitItems((ArrayList) value);
        });
    }

    private void handleProductClick(PriceItem product){
        // The filter is cleared only when a host listener has received the product.
        if(listener != null){
            listener.onProductSelected(product);
            viewModel.clearFilter();
        }
    }

    private void onRefreshClick(View v){

        viewModel.loadItems();
    }

    /**
     * A null list always shows the empty layout, while an empty list does so only once status is
     * false; during loading the recycler stays visible.
     */
    private void updateLoading(Boolean status){
        binding.progressIndicator.setVisibility(status ? View.VISIBLE : View.INVISIBLE);

        List<PriceItem> items = viewModel.getItems().getValue();
        if (items == null || (items.size() <= 0 && !status)) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ProductViewModel resets the error to empty on success and in clearFilter, so those resets
     * are not reported to the host.
     */
    private void showError(String error){
        if (TextUtils.isEmpty(error)) {
            return;
        }

        if(listener != null){
            listener.onError(error);
        }
    }

    private void onComponentSelected(Product2 component){
        viewModel.loadItems();
    }

    /**
     * The adapter receives the list object held by the view model.
     */
    private void submitItems(ArrayList<PriceItem> models){
        adapter.setItems(models);
    }
}
