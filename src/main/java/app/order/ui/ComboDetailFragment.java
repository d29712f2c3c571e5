/*
 * Displays the components of one combo in a RecyclerView and passes user actions to the host. Its
 * state lives in a ComboSelectionViewModel scoped to the activity, so that state outlives this
 * fragment's view. newInstance packs the waiter, combo id, quantity, component list and ordered
 * flag into arguments. onViewCreated copies the first three into the view model, observes six
 * LiveData values that drive the list, progress, save button and single-row refreshes, and loads
 * the combo once. Row clicks, removals and saves reach the host through ComboDetailListener, which
 * onAttach requires the attaching context to implement.
 */
package app.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.binding.ListScreenBinding;
import app.list.adapters.CartItemAdapter;
import app.payment.AppSettings;
import app.payment.CompositeItem;
import app.payment.Product2;

public class ComboDetailFragment extends Fragment {

    private ListScreenBinding binding;
    private CartItemAdapter adapter;
    private ComboSelectionViewModel viewModel;
    private ComboDetailListener listener;


    /**
     * The progress indicator follows state, and the empty layout replaces the list when items are
     * null, or when they are empty once loading ends. For example, an empty list with state true
     * keeps the list visible, while the same list with state false shows the empty layout.
     */
    private void showLoading(Boolean state) {
         binding.progressIndicator.setVisibility(state ? View.VISIBLE : View.INVISIBLE);

        List<Product2 > items = viewModel.getItems().getValue();
        if (items == null || (items.size() <= 0 && !state)) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null and empty messages are dropped, so an error value reset to empty never reaches the
     * host.
     */
    private void notifyError(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        // listener is cleared in onDetach, so this assumes the fragment is still attached.
        listener.onError(s);
    }

    /**
     * The whole observed list replaces the adapter's contents.
     */
    private void submitItems(ArrayList items) {
        adapter.replaceItems(items);
    }

    private void setSaveEnabled(Boolean enabled) {
        binding.primaryButton.setEnabled(enabled);
    }

    private void setAdapterOrdered(Boolean state) {


        // The adapter is set to null in onDestroyView, so a value that arrives after that is
        // ignored.
        if (adapter != null) {
            adapter.setShowPlaceholder(state);
        }
    }

    /**
     * Redraws one row with the item at the index emitted by the view model's changed-index value;
     * a null or empty list is skipped.
     */
    private void updateItem(Integer position) {
        List<Product2 > items = viewModel.getItems().getValue();

        if (items != null && !items.isEmpty()) {
            adapter.updateItem(position, items.get(position));
        }
    }

    /**
     * Host callbacks; onComponentChanged receives the row position as its id, together with that
     * row's extra component.
     */
    public interface ComboDetailListener {
        void onItemClicked(int position,Product2 item);
        void onError(String error);
        void onItemsChanged(ArrayList items);
        void onComponentChanged(int id, CompositeItem component);
    }

    public ComboDetailFragment() {
    }

    /**
     * The argument keys written here are the ones read back in onCreateView and onViewCreated; the
     * component list is stored as a parcelable list.
     */
    public static ComboDetailFragment newInstance(int waiterID, long comboId, float initialQuantity, ArrayList components, boolean isOrdered) {
        ComboDetailFragment fragment = new ComboDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id_waiter", waiterID);
        args.putLong("id_combo", comboId);
        args.putFloat("quantity_combo", initialQuantity);
        args.putParcelableArrayList("combo_components", components);
        args.putBoolean("is_ordered", isOrdered);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement ComboDetailListener fails here with a ClassCastException
        // naming the context.
        try {
            listener = (ComboDetailListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnComponentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        binding = ListScreenBinding.inflate(inflater,container,false);
        // Tying the binding to the view lifecycle stops bound expressions from updating after the
        // view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // The adapter starts empty and is filled by the items observer; the ordered flag defaults
        // to false when the argument is absent.
        adapter = new CartItemAdapter(
                new ArrayList(),
                requireArguments().getBoolean("is_ordered", false));

        adapter.setListener(new CartItemAdapter.CartItemListener() {
            @Override
            public void onRemoveItem(int position) {
                List<Product2 > items = viewModel.getItems().getValue();
                // The checks cover a listener already cleared by onDetach, a list not yet loaded,
                // and a position past the end of a list that has shrunk.
                if(listener != null && items != null && position < items.size()){
                    listener.onComponentChanged(position,items.get(position).getExtra());
                }
            }

            @Override
            public void onItemClicked(int position) {

                List<Product2 > items = viewModel.getItems().getValue();
                if(listener != null && items != null && position < items.size()){
                    listener.onItemClicked(position,items.get(position));
                }
            }
        });

        binding.recyclerView.setAdapter(adapter);

        binding.secondaryButton.setOnClickListener(view -> onAddClick(view));

        binding.primaryButton.setOnClickListener(view -> onSaveClick(view));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Observers are removed while the view lifecycle owner is still valid, before
        // super.onDestroyView ends it.
        ComboSelectionViewModel viewModel = this.viewModel;
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getError().removeObservers(getViewLifecycleOwner());
        viewModel.getItems().removeObservers(getViewLifecycleOwner());
        viewModel.getSaveEnabled().removeObservers(getViewLifecycleOwner());
        viewModel.getAdapterOrdered().removeObservers(getViewLifecycleOwner());
        viewModel.getChangedIndex().removeObservers(getViewLifecycleOwner());

        // Releasing these listeners drops the references that the adapter and both buttons hold to
        // this fragment.
        this.adapter.setListener(null);
        binding.secondaryButton.setOnClickListener(null);
        binding.primaryButton.setOnClickListener(null);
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

        // Scoping to the activity shares the view model with the activity's other fragments and
        // keeps loaded items when this view is recreated.
        viewModel = new ViewModelProvider(requireActivity()).get(ComboSelectionViewModel.class);

        // requireArguments throws when no bundle was set; an empty bundle leaves the view model's
        // combo id, quantity and waiter id unchanged.
        if (!requireArguments().isEmpty()) {
            viewModel.comboId = requireArguments().getLong("id_combo");
            viewModel.quantity = requireArguments().getFloat("quantity_combo");
            // When the bundle has no waiter id, the value saved in AppSettings is used instead.
            viewModel.waiterId = requireArguments().getInt("id_waiter",new AppSettings(getContext()).getWaiterId());
        }

        viewModel.getLoading().observe(getViewLifecycleOwner(), value -> {
            showLoading((Boolean) value);
        });

        viewModel.getError().observe(getViewLifecycleOwner(), value -> {
            notifyError((String) value);
        });

        viewModel.getItems().observe(getViewLifecycleOwner(), value -> {
            submitItems((ArrayList) value);
        });

        viewModel.getSaveEnabled().observe(getViewLifecycleOwner(), value -> {
            setSaveEnabled((Boolean) value);
        });

        viewModel.getAdapterOrdered().observe(getViewLifecycleOwner(), value -> {
            setAdapterOrdered((Boolean) value);
        });

        viewModel.getChangedIndex().observe(getViewLifecycleOwner(), value -> {
            updateItem((Integer) value);
        });

        // A view model that is already initialized keeps its items, so recreating the view does
        // not reload the combo.
        if(!viewModel.isInitialized()){
            viewModel.loadCombo(
                    requireArguments().getLong("id_combo", 0L),
                    requireArguments().getParcelableArrayList("combo_components"));
        }
    }

    /**
     * Reloads the combo from the same arguments as the first load.
     */
    private void onAddClick(View v) {
        viewModel.loadCombo(
                requireArguments().getLong("id_combo", 0L),
                requireArguments().getParcelableArrayList("combo_components"));
    }

    /**
     * requestSave is called first and canSave is checked afterwards; the view model's items go to
     * the host only when canSave returns true.
     */
    private void onSaveClick(View v) {
        viewModel.requestSave(true);

        if (viewModel.canSave()) {
            listener.onItemsChanged(viewModel.getItemsToSave());
        }
    }
}
