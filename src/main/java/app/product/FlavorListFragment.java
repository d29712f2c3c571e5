/*
 * Shows a checkable list of flavors fetched from a web service and keeps the set the user has
 * checked. onCreate reads the URL, token, product id, limit and already-added coupons from saved
 * state or arguments. onCreateView builds a SparseCheckboxAdapter over addedFlavors and, on a
 * fresh start, posts a request through the host's FlavorListListener. The response fills
 * availableFlavors keyed by flavor code, copies descriptions over from added entries, and hands
 * both arrays to the adapter; check events update addedFlavors and a counter. Both arrays go into
 * the saved state, so a re-created view skips the request.
 */
package app.product;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.telvorio.midas.activities.MainActivity;
import com.telvorio.midas.activities.ProductFlavorActivity;

import app.list.adapters.SparseCheckboxAdapter;
import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.Coupon;
import app.payment.OrderPayload;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fragment representing a list of items.
 * Activities containing this fragment MUST implement the {@link FlavorListFragment.FlavorListListener}
 * interface.
 */
public class FlavorListFragment extends Fragment {
    /**
     * Base address of the web service; loadFlavors appends table/getFlavorList to it directly,
     * adding no separator.
     */
    private String wsUrl = null;
    private String token = null;
    /**
     * Sent as productId only when above zero; zero or less sends the token alone.
     */
    private long productId;
    private boolean isOrderedProduct = true;//Flag that indicate that the fragment is showing a list of products previously ordered
    /**
     * Passed unchanged to the adapter and kept across saved state.
     */
    private int flavorLimit = 0;
    /**
     * Net count of checks minus unchecks, saved and restored with the instance state.
     */
    private int flavorLimitCounter = 0;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so callbacks that can arrive later
     * check it for null.
     */
    private FlavorListListener listener;
    private RecyclerView recyclerView = null;
    private LinearLayout placeholderLayout = null;
    private TextView emptyText = null;
    private Button confirmButton;
    private SparseCheckboxAdapter adapter = null;
    /**
     * Flavors from the response keyed by flavor code (the coupon's type); its size alone decides
     * whether the list or the placeholder is shown.
     */
    private SparseArray availableFlavors = new SparseArray<Coupon>();
    /**
     * Flavors the user has checked, keyed by flavor code; passed to the adapter at construction
     * and again on each load.
     */
    private SparseArray addedFlavors = new SparseArray<Coupon>();

    /**
     * Handles a successful HTTP reply. Kind 1 means a flavor list, which is parsed and shown. Any
     * other kind with count 2 sends the user to log in, and all remaining cases throw, ending as
     * an indefinite error message. The finally block recomputes visibility from availableFlavors
     * and passes listShown to onLoadingChanged, so even a parse failure partway through leaves the
     * views matching the data.
     */
    private void onFlavorListReceived(JSONObject result) {
        boolean listShown = false;

        try {
            OrderPayload body = ResponseParser.parseResponse(result);
            if (body.getKind() == 1) {
                JSONArray jfvArray = body.getItems();
                int nFlavors = jfvArray.length();

                // An empty list counts as success: it shows the empty text, and listShown stays
                // false.
                if (nFlavors > 0) {
//Esconde o placeholder, mostra a lista de sabores
                    placeholderLayout.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);

                    for (int i = 0; i < nFlavors; i++) {
                        JSONObject flavor = jfvArray.getJSONObject(i);

                        // percen arrives as a string and goes through Float.parseFloat, so a
                        // missing or non-numeric value throws into the catch below; flavors
                        // appended before it stay in availableFlavors.
                        Coupon newFlavor = new Coupon(flavor.getInt("codigo"),
                                flavor.getString("sabor"),
                                Float.parseFloat(flavor.getString("percen")));
                        // append is fast for ascending codes but still stores out-of-order ones
                        // correctly, and a repeated code replaces the earlier coupon.
                        availableFlavors.append(flavor.getInt("codigo"), newFlavor);
                    }

                    // Runs before the adapter gets the data, so descriptions carried over from
                    // added flavors are already in place.
                    syncAvailableFlavors();
                    adapter.addItems(availableFlavors, addedFlavors);
                    listShown = true;
                }
                else {
//Esconde o placeholder, mostra lista de sabores vazia
                    placeholderLayout.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
            else {
                // Count 2 on a non-list reply is treated as an expired session.
                if (body.getCount() == 2) {
                    navigateToLogin(ProductFlavorActivity.STATUS_UNAUTHORIZED);
                }
                else throw new Exception("Corpo da resposta está vazio");
            }
        } catch (Exception e) {
            if (listener!=null) {
                listener.showError(
                        AppUtils.buildErrorMessage(getContext(), e, "CS"), BaseTransientBottomBar.LENGTH_INDEFINITE);
            }
        }
        finally {
            updateViewState();
            if (listener!=null) listener.onLoadingChanged(listShown);
        }
    }

    /**
     * Network or HTTP failure: views fall back to whatever availableFlavors already holds, and the
     * error stays on screen until dismissed.
     */
    private void onFlavorListError(VolleyError error) {
        updateViewState();
        if (listener!=null) listener.showError(AppUtils.buildErrorMessage(getContext(), error, "CS"), BaseTransientBottomBar.LENGTH_INDEFINITE);
    }

    /**
     * Sends the same flavor request as the initial load.
     */
    private void onConfirmClick(View view) {
        loadFlavors();
    }

    /**
     * Non-empty shows the list, empty shows both the empty text and the placeholder. GONE here,
     * unlike the INVISIBLE used in the reply handler, also takes the hidden views out of the
     * layout.
     */
    private void updateViewState() {
        if (availableFlavors.size() > 0) {
//Esconde o placeholder, mostra a lista de opções
            placeholderLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
//Esconde o placeholder, mostra lista de opções vazia
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.VISIBLE);
        }
    }

    // Synchronize previously added flavors with available flavors
    private void syncAvailableFlavors() {
        // For each added flavor whose code is also available, copies its description onto the
        // available coupon. Example: an added code 7 described X, with available codes 3 and 7,
        // leaves 7 described X and 3 unchanged; added codes absent from the list are skipped.
        if (availableFlavors.size() > 0) {
            for (int i = 0; i < addedFlavors.size(); i++) {

                Coupon cur = (Coupon)addedFlavors.valueAt(i);
                // indexOfKey is negative when the code is absent.
                int index = availableFlavors.indexOfKey(cur.getType());

                if (index >= 0) {
                    ((Coupon)availableFlavors.get(cur.getType())).setDescription(cur.getDescription());
                }
            }
        }
    }

    // Returns a list with the values of the SparseArray
    private static ArrayList toList(SparseArray coupons) {
        // Values come out in ascending code order, since SparseArray keeps its keys sorted.
        ArrayList<Coupon>couponsList = new ArrayList<>();
        for (int i = 0; i < coupons.size(); i++) {
            Coupon c = (Coupon) coupons.valueAt(i);
            couponsList.add(c);
        }
        return couponsList;
    }

    // Create a SparseArray based on a ArrayList
    private static SparseArray toSparseArray(ArrayList coupons) {
        // A null list, as from a Bundle without the key, yields an empty array; duplicate types
        // keep the last coupon.
        SparseArray serialized = new SparseArray<Coupon>();

        if (coupons!=null) {
            for (int i = 0; i < coupons.size(); i++) {
                Coupon c = (Coupon) coupons.get(i);
                serialized.append(c.getType(), c);
            }
        }

        return serialized;
    }

    /**
     * A simple static factory method
     */
    public static FlavorListFragment newInstance(String wsUrl, String token, long productId, boolean isOrderedProduct, ArrayList couponAddedArray, int flavorLimit) {
        // onCreate reads these back only when there is no saved state; the added coupons use
        // flavorAddedArray, the same key the saved state uses.
        FlavorListFragment fragment = new FlavorListFragment();
        Bundle args = new Bundle();
        args.putString("wsUrl", wsUrl);
        args.putString("token", token);
        args.putLong("productId", productId);
        args.putBoolean("isOrderedProduct", isOrderedProduct);
        args.putParcelableArrayList("flavorAddedArray", couponAddedArray);
        args.putInt("flavorLimit", flavorLimit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a new list of the checked coupons in flavor-code order; changing the list does not
     * change addedFlavors.
     */
    public ArrayList getAddedFlavorList() {
        return toList(addedFlavors);
    }

    /**
     * Builds a POST whose form parameters carry the token and, when positive, the product id;
     * replies go to onFlavorListReceived and failures to onFlavorListError. It must run while
     * attached, because the request is queued through listener.
     */
    public void loadFlavors() {
        JsonVolleyRequest jsonRequest = new JsonVolleyRequest(
                Request.Method.POST,
                wsUrl + "table/getFlavorList",
                null,
                result -> onFlavorListReceived((JSONObject) result),
                error ->onFlavorListError(error)) {

            @Override
            public Map<String, String> getHeaders() {
                // No extra headers are added here.
                return new HashMap<String, String>();
            }

            @Override
            protected Map<String, String> getParams() {
                // Capacity 2 matches the at most two entries put below.
                Map<String, String> params = new HashMap<>(2);

                if (productId > 0) {
                    params.put("productId", String.valueOf(productId));
                }

                params.put("token", token);

                return params;
            }
        };

        // 12-second timeout with zero retries, so a slow server gives one error rather than
        // repeated posts; the multiplier only applies between retries.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(12000, 0, 1.0f));
        // Tagged with the activity class, so every request of this kind can be cancelled together
        // by tag.
        jsonRequest.setTag(ProductFlavorActivity.class);
        listener.addRequest(jsonRequest);
    }

    public void navigateToLogin(int status) {
        // Opens MainActivity on its REFRESH_TOKEN screen, built from the application context.
        startActivity(MainActivity.createIntent(requireActivity().getApplicationContext(), LoginViewModel.Screen.REFRESH_TOKEN));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps its fields across configuration changes, so onCreate is
        // skipped then while onCreateView still runs.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without FlavorListListener fails at attach, so the rest of the code can rely on a
        // listener while attached.
        if (context instanceof FlavorListFragment.FlavorListListener) {
            listener = (FlavorListFragment.FlavorListListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement OnFlavorListInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Starts empty, so a fragment with neither saved state nor arguments still ends up with an
        // empty addedFlavors.
        ArrayList addedFlavorArray = new ArrayList<Coupon>();

        // Saved state wins over arguments; it also restores availableFlavors and the counter,
        // which arguments never carry.
        if (savedInstance!=null) {
            wsUrl = savedInstance.getString("wsUrl");
            token = savedInstance.getString("token");
            productId = savedInstance.getLong("productId");
            isOrderedProduct = savedInstance.getBoolean("isOrderedProduct");
            availableFlavors = toSparseArray(savedInstance.getParcelableArrayList("flavorsAvailable"));
            addedFlavorArray = savedInstance.getParcelableArrayList("flavorAddedArray");
            flavorLimit = savedInstance.getInt("flavorLimit");
            flavorLimitCounter = savedInstance.getInt("flavorLimitCounter");
        } else if (getArguments()!=null) {
            wsUrl = getArguments().getString("wsUrl");
            token = getArguments().getString("token");
            productId = getArguments().getLong("productId");
            isOrderedProduct = getArguments().getBoolean("isOrderedProduct");
            flavorLimit = getArguments().getInt("flavorLimit");
            addedFlavorArray = getArguments().getParcelableArrayList("flavorAddedArray");
        }

// Serializing addedFlavorArray to use it as SparseArray, it's more simple for updating
        addedFlavors = toSparseArray(addedFlavorArray);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceStateShopLoad) {
        // Wires the views, then either requests the list or, when saved state exists, re-applies
        // added descriptions and sets visibility without a network call.
        View view = inflater.inflate(LayoutIds.fragment_flavor_list, container, false);

        emptyText = view.findViewById(ViewIds.empty_text);
        placeholderLayout = view.findViewById(ViewIds.placeholder_layout);
        confirmButton = view.findViewById(ViewIds.confirm_button);
        confirmButton.setOnClickListener(this::onConfirmClick);

        recyclerView = view.findViewById(ViewIds.recycler_view);
        // Fixed size lets the RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);

// Set the LayoutManager
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity()));

// Define the Animator
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new SparseCheckboxAdapter(addedFlavors, flavorLimit, isOrderedProduct);
        adapter.setListener(new SparseCheckboxAdapter.CheckboxListener() {
            @Override
            public void onItemRemoved(Coupon c) {
                // Forwards a removal reported by the adapter to the host as a flavor selection.
                if (listener!=null) listener.onFlavorSelected(c);
            }

            @Override
            public void onItemChecked(int position, Coupon item) {
                // isUsed true adds one and false subtracts one.
                flavorLimitCounter += item.isUsed() ? 1 : -1;

                if (item.isUsed()) {
                    // The adapter passes the flavor code (the coupon's type) as position, so
                    // addedFlavors stays keyed by flavor code as elsewhere.
                    addedFlavors.append(position, item);
                }
                else {
                    // Removing an absent code does nothing.
                    addedFlavors.remove(position);
                }
                // The null check covers a callback arriving after onDestroyView cleared the
                // adapter.
                if (adapter!=null) adapter.notifyDataSetChanged();
            }
        });

// Attach the Adapter
        recyclerView.setAdapter(adapter);

        // Saved state means onCreate already restored the flavors, so no request is sent.
        if (savedInstanceStateShopLoad==null) loadFlavors();
        else {
            syncAvailableFlavors();
            updateViewState();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the click and adapter listeners and the adapter, so the old views are no longer
        // referenced from the retained fragment.
        if (confirmButton!=null) confirmButton.setOnClickListener(null);
        if (adapter!=null) adapter.setListener(null);
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves both coupon arrays as lists under flavorsAvailable and flavorAddedArray, the keys
        // onCreate reads.
        savedInstanceState.putString("wsUrl", wsUrl);
        savedInstanceState.putString("token", token);
        savedInstanceState.putLong("productId", productId);
        savedInstanceState.putInt("flavorLimit", flavorLimit);
        savedInstanceState.putInt("flavorLimitCounter", flavorLimitCounter);
        savedInstanceState.putBoolean("isOrderedProduct", isOrderedProduct);
        savedInstanceState.putParcelableArrayList("flavorsAvailable", toList(availableFlavors));
        savedInstanceState.putParcelableArrayList("flavorAddedArray", toList(addedFlavors));
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     */
    public interface FlavorListListener {
        /**
         * showError takes a built message and a Snackbar duration, addRequest queues a request,
         * onLoadingChanged gets whether a list was shown, and onFlavorSelected gets coupons
         * removed in the adapter.
         */
        void showError(String code, int duration);
        void addRequest(JsonVolleyRequest request);
        void onLoadingChanged(boolean loading);
        void onFlavorSelected(Coupon c);
    }
}
