/*
 * Shows the result of looking up dispatched orders by number. Digits typed in the toolbar search
 * box are sent, after a pause, to DispatchedOrderViewModel. Its LiveData values for loading,
 * orders, current query and error drive the progress bar, the list or empty view, the status line
 * and a snackbar. Tapping a listed order opens a sheet that either repeats the lookup for that
 * order's number or empties the box. The typing delay and the sheet actions share one Handler, so
 * clearing its queue cancels any search still waiting to run.
 */
package com.telvorio.midas.activities.dispatched;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;

import app.list.adapters.EventAdapter;
import app.dispatched.ui.DispatchedOrdersFragment;
import app.payment.SaleRecord;
import app.product.OrderOptionsSheet;
import app.resource.ids.AppStrings;
import app.resource.ids.ColorIds;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.order.AppUtils;

public class DispatchedOrderActivity extends AppCompatActivity {
    private View rootView;
    private Snackbar snackbar;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private LinearProgressIndicator progressIndicator;
    private TextView statusText;
    private DispatchedOrderViewModel viewModel;
    private EventAdapter adapter;
    private SearchView searchView;

    /**
     * Only delayed searches are posted to it, and each post is preceded by clearing its queue, so
     * at most one search waits at a time.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_dispatched_order);

        rootView = findViewById(android.R.id.content);
        Toolbar toolbar = findViewById(ViewIds.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        progressIndicator = findViewById(ViewIds.progress_indicator);

        recyclerView = findViewById(android.R.id.list);
        adapter = new EventAdapter();

        LinearLayoutManager layoutManager;

        // Narrow screens (300 or less, as AppUtils.screenWidth() reports it) get a single-column
        // list, and wider ones get a grid.
        if (AppUtils.screenWidth() <= 300) {
            layoutManager = new LinearLayoutManager(this);
        } else {
            // The span count is how many 300dp columns fit across the screen; 4 is used only when
            // there is no application context.
            int spanCount = getApplicationContext() != null ? AppUtils.countColumns(getApplicationContext(), 300) : 4;

            layoutManager = new GridLayoutManager(this, spanCount);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The click listener expects the clicked item view to carry its SaleRecord as the view tag
        // and casts it back.
        adapter.setOnItemClickListener(view -> showOrderOptions((SaleRecord) view.getTag()));

        emptyView = findViewById(android.R.id.empty);
        statusText = findViewById(ViewIds.status_text);

        // Scoping the ViewModel to this activity keeps the orders, query and loading flag across
        // configuration changes, and LiveData hands the current values to the new observers below
        // at once.
        viewModel = new ViewModelProvider(this).get(DispatchedOrderViewModel.class);

        // The LiveData fields are raw types, so each value is cast here. On first start the
        // ViewModel's initial values (false, empty list, empty query, empty message) hide the
        // progress bar, show the empty view and the empty-query status, and show no snackbar.
        viewModel.getLoading().observe(this, status -> setProgressVisible((Boolean) status));

        viewModel.getOrders().observe(this, items -> updateList((SparseArray) items));

        viewModel.getQuery().observe(this, query -> setStatusText((String) query));

        viewModel.getErrorMessage().observe(this, error -> showMessage((String) error));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(StringIds.menu_dispatched_order, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a search still waiting out its delay so it does not run after the activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }

        viewModel.getLoading().removeObservers(this);
        viewModel.getOrders().removeObservers(this);
        viewModel.getQuery().removeObservers(this);
        viewModel.getErrorMessage().removeObservers(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(ViewIds.action_search);

        // The menu can be prepared more than once, so the view is looked up and set up again each
        // time and its listener replaced.
        searchView = (SearchView) searchItem.getActionView();

        if (searchView != null) {
            searchView.setIconified(false);
            searchView.setQueryHint(getString(AppStrings.search_hint));
            // Numeric input only, matching the order number the ViewModel sends as the pedido
            // parameter.
            searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
            searchView.setMaxWidth(Integer.MAX_VALUE);

            // Puts the last answered query back into the box, for example after rotation, since
            // the ViewModel outlives the activity; passing false to setQuery does not submit it.
            final String query = (String) viewModel.getQuery().getValue();

            if (!TextUtils.isEmpty(query)) {
                searchView.setQuery(query, false);
                searchView.setIconified(false);
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                private void runSearch(String query) {
                    viewModel.searchOrder(query);
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    // Every keystroke cancels the search posted by the previous one, so typing 1,
                    // 2, 3 quickly sends one request for "123", 500 ms after the last key.
                    handler.removeCallbacksAndMessages(null);

                    // An emptied box resets the query and list directly, without a request; the
                    // observers then show the empty-query status and the empty view.
                    if (TextUtils.isEmpty(query)) {
                        viewModel.getQuery().setValue("");
                        viewModel.getOrders().setValue(new SparseArray<SaleRecord>());
                    } else {
                        // Wait for typing to pause before searching
                        handler.postDelayed(() -> runSearch(query), 500);
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves the submit key to the SearchView's default handling;
                    // no search starts here, so a submit within 500 ms of typing still waits for
                    // the pending post.
                    return false;
                }
            });

            searchView.requestFocus();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private void showSnackbar(String message) {
        // The snackbar is built once and reused; later messages only replace its text, so the
        // dismissal callback is added a single time.
        if (snackbar == null) {
            snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);

            // Lets a message take up to two lines before it is cut off.
            TextView snackBody = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);

            if (snackBody != null) {
                snackBody.setMaxLines(2);
            }

            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);

                    // When the snackbar goes away, a fragment registered under the
                    // "DispatchFragment" tag has its filters cleared; with no such fragment
                    // nothing happens.
                    DispatchedOrdersFragment dispatchFragment = (DispatchedOrdersFragment)
                            getSupportFragmentManager().findFragmentByTag("DispatchFragment");

                    if (dispatchFragment != null) {
                        dispatchFragment.clearFilters();
                    }
                }
            });
        } else {
            snackbar.setText(message);
        }

        // The text colour is applied again on every show, whether the snackbar was just built or
        // reused.
        snackbar.setTextColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(), ColorIds.snackbar_text_color))
                .show();
    }

    /**
     * A tapped order offers to search its status again by its own number, or to start a new
     * search.
     */
    private void showOrderOptions(SaleRecord sale) {
        // The sheet receives the record's getQuantity() value and its number.
        OrderOptionsSheet sheet = OrderOptionsSheet.newInstance(sale.getQuantity(), sale.getNumber());

        sheet.setListener(new OrderOptionsSheet.OrderOptionsListener() {
            @Override
            public void onOptionSelected(int midasId) {
                sheet.dismiss();

                // The order's own number goes into the box and is looked up again at once, in one
                // request: the box reports no change when it already holds that number.
                searchView.setQuery(String.valueOf(sale.getNumber()), false);
                // The setQuery above fires onQueryTextChange when the text changes, which posts a
                // 500 ms search; clearing it here leaves the direct call below as the only
                // request.
                handler.removeCallbacksAndMessages(null);
                viewModel.searchOrder(String.valueOf(sale.getNumber()));
            }

            @Override
            public void onAlternateSelected() {
                sheet.dismiss();

                // Emptying the box clears the query and the list, as typing would.
                searchView.setQuery("", false);
            }
        });
        sheet.show(getSupportFragmentManager(), "OrderOptionsSheet");
    }

    private void setProgressVisible(Boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout below does not shift
        // when loading starts or stops.
        progressIndicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Receives the raw SparseArray from the orders LiveData, whether it holds search results or
     * the empty array set when the box is cleared.
     */
    private void updateList(SparseArray items) {
        adapter.setItems(items);

        // A non-empty result shows only the list and an empty one only the empty view; each branch
        // sets both views so neither stays visible from the previous result.
        if (items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void setStatusText(String query) {
        if (TextUtils.isEmpty(query)) {
            statusText.setText(AppStrings.status_empty_query);
        } else {
            // For a query such as "123" the number is inserted into the status_query_format
            // string.
            statusText.setText(String.format(getString(AppStrings.status_query_format), query));
        }
    }

    private void showMessage(String message) {
        // The error LiveData starts as "", so nothing shows until a real message arrives; setting
        // the same message again still notifies and shows it again.
        if ((message != null) && !message.isEmpty()) {
            showSnackbar(message);
        }
    }
}
