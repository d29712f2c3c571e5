/*
 * Lists product groups from a ProductGroupViewModel and reports the chosen group to the host
 * activity. Both view models are scoped to the activity. A selection posted to SelectionViewModel
 * elsewhere on the screen reaches selectProduct, and group selections come back out to
 * onProductChosen. Observers set in onViewCreated fill the adapter, drive the refresh spinner, the
 * title and the action button, and pass non-empty errorMessage values to onSearch. The host must
 * implement ProductListListener; wide screens get a grid adapter and narrow ones a single column.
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

import app.binding.ViewModelScreenBinding;
import app.list.adapters.BaseItemAdapter2;
import app.list.adapters.InitialTitleListAdapter;
import app.list.adapters.TitleListAdapter;
import app.orders.SelectionViewModel;
import app.order.AppUtils;
import app.payment.TreeItem;
import app.resource.ids.AppStrings;

import java.util.List;

public class ProductListFragment extends Fragment {

    public static final String TAG = "D";

    /**
     * Activity-scoped and shared with other fragments of the screen; its selected item feeds
     * selectProduct.
     */
    private SelectionViewModel mainViewModel;
    /**
     * Activity-scoped, so its groups and selection outlive this fragment's view.
     */
    private ProductGroupViewModel listViewModel;

    private ProductListListener listener;
    /**
     * The concrete adapter depends on screen width and is chosen in onViewCreated.
     */
    private BaseItemAdapter2 adapter;

    private ViewModelScreenBinding binding;
    // container raiz disponível via binding.getRoot()

    private void selectProduct(TreeItem item) {
        // selectGroup is skipped when the incoming item equals the current one, including both
        // being null, so an unchanged selection is not set again. A null item with a non-null
        // current selection still clears it.
        TreeItem currentItem = listViewModel.getSelectedGroup().getValue();
        if (item==null && currentItem==null) {
            return;
        }
        else if (item!=null && item.equals(currentItem)) {
            return;
        }
        listViewModel.selectGroup(item);
    }

    private void submitList(List value) {
        // Lists that arrive before the adapter exists are ignored.
        if (adapter!=null) adapter.setItems(value);
    }

    private void onProductSelected(TreeItem value) {
        if (this.listener!=null) this.listener.onProductChosen(value);
    }

    private void updateRefreshing(Boolean value) {
        binding.swipeRefresh.setRefreshing(value);
    }

    private void onSearchQuery(String query) {
        // Only non-empty messages go to the host, and the message is then reset to an empty
        // string, which this check ignores, so each value is handled once.
        if (!TextUtils.isEmpty(query)) {
            listener.onSearch(query);
            listViewModel.errorMessage.postValue("");
        }
    }

    private void onEmptyStateChanged(Boolean empty) {
        // Reacts only to false: tells the host to reset and posts true back, so the reset runs
        // once for each false.
        if (!empty) {
            listener.onReset();

            //Update the finished state
            listViewModel.finishedState.postValue(true);
        }
    }

    private void updateFilterButton(Boolean empty) {
        // Empty shows the empty-list title and the action button, which reloads the groups;
        // otherwise the normal title shows and there is no button.
        binding.titleText.setText(empty ? AppStrings.empty_list_title : AppStrings.list_title);
        binding.actionButton.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public static ProductListFragment newInstance() {
        return new ProductListFragment();
    }

    private void onProductItemClicked(TreeItem item) {
        listViewModel.selectGroup(item);
    }

    private void onActionClick(View v) {
        // The action button reloads the groups directly.
        if (listViewModel != null) listViewModel.loadGroups();
    }

    private void onRefresh() {
        if (listViewModel != null) {
            // A null loading value counts as idle; a load already in progress is not started
            // again.
            Boolean running = listViewModel.getLoading().getValue();
            if (running == null || !running) {
                listViewModel.loadGroups();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without ProductListListener fails at attach.
        if (context instanceof ProductListListener) {
            this.listener = (ProductListListener) context;
        }
        else {
            throw new ClassCastException(context + " must implement " + getClass().getName() + " Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ViewModelScreenBinding.inflate(inflater, container, false);
        // The view lifecycle owner makes the binding's LiveData updates stop with the view.
        binding.setLifecycleOwner(this.getViewLifecycleOwner());

        binding.actionButton.setOnClickListener(this::onActionClick);
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);

        View view = binding.getRoot();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Listeners and observers come off before the view goes, since the activity-scoped view
        // models live on.
        binding.swipeRefresh.setOnRefreshListener(null);
        binding.actionButton.setOnClickListener(null);

        mainViewModel.getSelectedItem().removeObservers(getViewLifecycleOwner());
        listViewModel.getSelectedGroup().removeObservers(getViewLifecycleOwner());
        listViewModel.getCategories().removeObservers(getViewLifecycleOwner());
        listViewModel.getLoading().removeObservers(getViewLifecycleOwner());
        listViewModel.errorMessage.removeObservers(getViewLifecycleOwner());
        listViewModel.finishedState.removeObservers(getViewLifecycleOwner());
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

        // Cria o viewModel principal, que faz a ponte entre os fragmentos desta tela
        mainViewModel = new ViewModelProvider(requireActivity()).get(SelectionViewModel.class);

        // Cria o viewModel da lista de produtos
        listViewModel = new ViewModelProvider(requireActivity()).get(ProductGroupViewModel.class);

        // Vincula com o layout
        binding.setViewModel(listViewModel);

        // Escuta por mudanças no produto escolhido
        mainViewModel.getSelectedItem().observe(getViewLifecycleOwner(), this::selectProduct);

        // Escuta por mudanças na lista de tipos de produtos
        listViewModel.getCategories().observe(getViewLifecycleOwner(), this::submitList);

        // Escuta por emissora de produto escolhido, a fim de notificar a activity principal
        listViewModel.getSelectedGroup().observe(getViewLifecycleOwner(), this::onProductSelected);

        // Escuta por mudanças no estado de carregamento da lista de produtos, a fim de indicar para o usuário que está acontecendo a atualização
        listViewModel.getLoading().observe(getViewLifecycleOwner(), this::updateRefreshing);

        // Escuta por mensagens enviadas para a lista, e repassa para a activity principal
        listViewModel.errorMessage.observe(getViewLifecycleOwner(), this::onSearchQuery);

        // Drives updateFilterButton for the title and the reload button.
        listViewModel.getEmpty().observe(getViewLifecycleOwner(), this::updateFilterButton);

        // Feeds the one-shot reset in onEmptyStateChanged.
        listViewModel.finishedState.observe(getViewLifecycleOwner(), this::onEmptyStateChanged);

        // Wide screens of 600dp or more use a grid; the span count is how many 200dp columns fit
        // across the screen (AppUtils.countColumns counts them).
        if (getResources().getConfiguration().screenWidthDp >= 600) {
            adapter = new TitleListAdapter(this::onProductItemClicked);
            GridLayoutManager layoutManager =
                    new GridLayoutManager(getContext(), AppUtils.countColumns(requireContext(), 200));

            binding.recyclerView.setLayoutManager(layoutManager);
            // setPadding takes raw pixels, not dp.
            binding.recyclerView.setPadding(8, 0, 8, 0);
            binding.recyclerView.setAdapter(adapter);
        }
        else {
            adapter = new InitialTitleListAdapter(this::onProductItemClicked);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setPadding(0, 0, 0, 0);
            binding.recyclerView.setAdapter(adapter);
        }
    }

    public interface ProductListListener {
        void onProductChosen(TreeItem product);
        void onReset();
        void onSearch(String search);
    }
}
