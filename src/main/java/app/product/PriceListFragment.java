/*
 * Shows product prices in a list backed by the local SQLite product table, and refreshes those
 * prices from a web service when the sales spot differs from the one stored in settings.
 * onCreateView builds the list and, on a fresh start with a new spot, marks every product
 * unavailable and calls loadPrices, which sends spot and token through the host activity's
 * Listener. importPrices writes each returned price in one transaction, then loadItems reads the
 * rows back into items and the adapter, and updateEmptyState switches between the list and the
 * empty text.
 */
package app.product;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.telvorio.midas.activities.MainActivity;
import com.telvorio.midas.activities.TableActivity;

import app.database.ProductDao;
import app.list.adapters.PriceAdapter;
import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.order.ResponseParser;
import app.payment.OrderPayload;
import app.payment.PosSettings;
import app.payment.PriceItem;
import app.resource.ids.AppStrings;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriceListFragment extends Fragment {

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so callbacks that can arrive
     * after detach check it for null.
     */
    private Listener listener;
    /**
     * Joined to endpoint paths by plain concatenation, so any trailing slash must already be in
     * the "wsUrl" argument.
     */
    private String serviceUrl = null;
    private String spot = null;
    private PosSettings session = null;

    private PriceAdapter adapter = null;
    /**
     * Replaced by a new list on every loadItems; the fragment is retained, so onCreateView can
     * hand this list to a fresh adapter after recreation.
     */
    private ArrayList<PriceItem> items = new ArrayList<>();
    private ProductDao database = null;

    private TextView emptyView = null;
    private RecyclerView recyclerView = null;

    public enum ListMode {
        BY_GROUP, BY_CATEGORY, BY_ID, BY_NAME
    }

    public interface Listener {
        void showLoading(boolean value);

        void sendRequest(JsonVolleyRequest request, boolean showLoading, boolean overrideCache);

        void addToCart(PriceItem item, boolean showCounter);

        void showSnackbar(String message, int duration);
    }

    public PriceListFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Listener fails here at attach time instead of at the
            // first callback.
            listener = (Listener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString()
                    + " must implement OnAvailableProductInteractionListener");
        }
    }

    /**
     * Arguments are read back in onCreate; a null spot never equals the stored last spot, so such
     * a fragment always loads prices on a fresh start.
     */
    @NonNull
    public static PriceListFragment newInstance(String wsUrl, String spot) {
        PriceListFragment fragment = new PriceListFragment();
        Bundle args = new Bundle();
        args.putString("wsUrl", wsUrl);
        args.putString("spot", spot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps items, serviceUrl and spot across configuration changes; views and the adapter are
        // still rebuilt in onCreateView.
        setRetainInstance(true);

        if (getArguments() != null) {
            serviceUrl = getArguments().getString("wsUrl");
            spot = getArguments().getString("spot");
        }

        session = new PosSettings(requireContext());
        database = new ProductDao(requireContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(LayoutIds.fragment_price_list, container, false);

        emptyView = mainView.findViewById(ViewIds.empty_text);
        recyclerView = mainView.findViewById(ViewIds.price_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A tap adds the item with showCounter false and a long press with true; both show a
        // snackbar instead while TableActivity.tableFree is true.
        adapter = new PriceAdapter(getContext());
        adapter.setListener(new PriceAdapter.ItemListener() {
            @Override
            public void onItemClick(PriceItem item) {
                if (!TableActivity.tableFree) {
                    listener.addToCart(item, false);
                } else {
                    listener.showSnackbar(getString(AppStrings.table_unavailable), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onItemLongClick(PriceItem item) {
                if (!TableActivity.tableFree) {
                    listener.addToCart(item, true);
                } else {
                    listener.showSnackbar(getString(AppStrings.table_unavailable), Snackbar.LENGTH_LONG);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // On a fresh start with the same spot as last time nothing is fetched and the list stays
        // empty until loadItems is called; after recreation the retained items are shown without a
        // query.
        if (savedInstanceState == null) {
            if (!session.getLastSpot().equalsIgnoreCase(spot)) {
                SQLiteDatabase db = database.getWritableDatabase();
                ProductDao.markAllUnavailable(db);
                db.close();

                loadPrices();
            }
        } else {
            adapter.setItems(items);
        }

        return mainView;
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.setListener(null);
            adapter = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Posts spot and token as form parameters; success goes to importPrices and failure to
     * onPriceError. The listener must be attached here, since sendRequest is called on it without
     * a null check.
     */
    public void loadPrices() {
        JsonVolleyRequest priceRequest = new JsonVolleyRequest(JsonVolleyRequest.Method.POST,
                serviceUrl + "table/getProductsPrices", null,
                response -> importPrices((JSONObject) response),
                this::onPriceError) {
            @Override
            public Map getHeaders() {
                return new HashMap<>();
            }

            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<>(2);

                params.put("spot", spot);
                params.put("token", session.getToken());

                return params;
            }
        };

        // 12-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        priceRequest.setRetryPolicy(new DefaultRetryPolicy(12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests carrying the same tag can be cancelled together through the request queue.
        priceRequest.setTag(TableActivity.class);

        listener.sendRequest(priceRequest, true, true);
    }

    /**
     * All updates share one transaction, so a bad element part way through the array leaves none
     * of this response's prices applied.
     */
    private void importPrices(JSONObject response) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();

        try {
            OrderPayload orderPayload = ResponseParser.parseResponse(response);

            // For any other kind, count 2 opens the login screen; other counts show nothing beyond
            // the empty-state refresh in finally.
            if (orderPayload.getKind() == 1) {
                JSONArray priceSet = orderPayload.getItems();
                int groupSize = priceSet.length();

                if (groupSize > 0) {
                    for (int index = 0; index < groupSize; index++) {
                        JSONObject priceJ = priceSet.getJSONObject(index);
                        // Each element needs a long productId and a price string parsed as a
                        // float, e.g. {"productId": 42, "price": "3.50"} gives id 42 and price
                        // 3.5; a non-numeric price throws and the transaction rolls back.
                        ContentValues priceValues = ProductDao.buildPriceValues(priceJ.getLong("productId")
                                , Float.parseFloat(priceJ.getString("price")));

                        ProductDao.updateProduct(db, priceValues);
                    }

                    // The transaction ends here on success. On an exception it is never marked
                    // successful, and finally ends it before the database is closed.
                    db.setTransactionSuccessful();
                    db.endTransaction();

                    // Reloads through searchByName with an empty argument; loadItems opens and
                    // closes its own readable connection.
                    loadItems(ListMode.BY_NAME, "");
                    adapter.setItems(items);

                    listener.showLoading(false);
                } else {
                    // An empty array is treated as a failure and reported through the catch block.
                    throw new Exception("Corpo da resposta está vazio");
                }
            } else {
                if (orderPayload.getCount() == 2) {
                    openLoginScreen(2);
                }
            }
        } catch (Exception ex) {
            // The listener is null after detach, as in onPriceError.
            if (listener != null) {
                listener.showSnackbar(AppUtils.buildErrorMessage(getContext(),
                        ex, "CP"), Snackbar.LENGTH_INDEFINITE);
                listener.showLoading(false);
            }
        } finally {
            // The reload after a successful import has closed the database already.
            if (db.isOpen() && db.inTransaction()) db.endTransaction();
            db.close();
            updateEmptyState();
        }
    }

    private void onPriceError(VolleyError error) {
        if (listener != null) {
            listener.showLoading(false);
            listener.showSnackbar(AppUtils.buildErrorMessage(getContext(),
                    error, "CP"), Snackbar.LENGTH_INDEFINITE);
        }

        updateEmptyState();
    }

    /**
     * Needs the views found in onCreateView, so it must not run before the view exists.
     */
    private void updateEmptyState() {
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * arg is the group, category, product id or name text depending on mode; BY_NAME goes to the
     * default branch. If a query throws after the new list is created, an empty list is shown and
     * the error goes to a snackbar.
     */
    public void loadItems(ListMode mode, String arg) {
        SQLiteDatabase db = null;

        try {
            db = database.getReadableDatabase();
            items = new ArrayList<>();

            switch (mode) {
                case BY_GROUP:
                    items = ProductDao.findByGroup(db, arg);
                    break;

                case BY_CATEGORY:
                    items = ProductDao.findByCategory(db, arg);
                    break;

                case BY_ID:
                    // BY_ID always yields a one-element list holding the findById result.
                    items.add(ProductDao.findById(db, arg, true, true));
                    break;

                default:
                    items = ProductDao.searchByName(db, arg);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            if (listener != null) {
                listener.showSnackbar(AppUtils.buildErrorMessage(getContext(),
                        ex, "BP"), Snackbar.LENGTH_INDEFINITE);
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }

        adapter.setItems(items);
        // Each new result starts at its first row instead of the old scroll position.
        recyclerView.scrollToPosition(0);

        updateEmptyState();
    }

    /**
     * Starts MainActivity on the token refresh screen from the application context.
     */
    public void openLoginScreen(int code) {
        Intent intent = MainActivity.createIntent(requireActivity().getApplicationContext(),
                LoginViewModel.Screen.REFRESH_TOKEN);
        startActivity(intent);
    }
}
