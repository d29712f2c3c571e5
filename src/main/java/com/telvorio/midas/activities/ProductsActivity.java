/*
 * Shows one catalogue fragment at the bottom, chosen by the groups navigation setting, and pushes
 * group lists, the quantity fragment and a price list for searches onto the back stack. Every pick
 * runs through pick, which asks for a quantity in a fragment for code "F", opens a quantity dialog
 * when asked, or builds the line at once. Each path ends in onOrderCreated, which returns the line
 * and finishes. A search submitted before the price list has loaded waits in pendingQuery until
 * showLoading replays it.
 */
package com.telvorio.midas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;

import java.util.Date;
import java.util.UUID;

import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.orders.SelectionViewModel;
import app.payment.AppSettings;
import app.payment.PosSettings;
import app.payment.PriceItem;
import app.payment.Product;
import app.payment.TreeItem;
import app.payment.UserSettings;
import app.product.GroupFragment;
import app.product.LoginViewModel;
import app.product.PriceListFragment;
import app.product.ProductListFragment;
import app.product.ProductQuantFragment;
import app.product.QuantityDialogFragment;
import app.product.SettingsSheet;
import app.resource.ids.AppStrings;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

/**
 * The catalogue: the price list, or the groups and their products when the groups navigation is
 * on; a picked product, with its quantity, goes back to the caller as the result extra "product".
 * A product sold by fractions asks its quantity first; a long press asks quantity and complement.
 */
public class ProductsActivity extends AppCompatActivity implements PriceListFragment.Listener,
        ProductListFragment.ProductListListener, GroupFragment.OnGroupInteractionListener,
        ProductQuantFragment.OnProductQuantInteractionListener, QuantityDialogFragment.OrderListener,
        SettingsSheet.SettingsListener {

    /**
     * The product waiting for a quantity from ProductQuantFragment; applyQuantity builds its line.
     */
    private PriceItem picked;
    /** A search waiting for the price list's prices (empty: none yet); null once they are loaded. */
    private String pendingQuery = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppStrings.products_title);
        // After recreation, the fragment manager restores the fragments that were shown.
        if (savedInstanceState == null)
            showCatalogue();
    }

    private void showCatalogue() {
        PosSettings settings = new PosSettings(this);
        Fragment catalogue = settings.usesProductGroupsNavigation() ? ProductListFragment.newInstance()
                : PriceListFragment.newInstance(settings.getBaseUrl(), "B");
        // Replaced without the back stack, so it stays the screen under every pushed fragment.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, catalogue, "catalogue").commit();
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(StringIds.menu_products, menu);
        ((SearchView) menu.findItem(ViewIds.action_search).getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView, so searches run only on
                // submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != ViewIds.action_settings)
            return super.onOptionsItemSelected(item);
        SettingsSheet.newInstance().show(getSupportFragmentManager(), "settings");
        return true;
    }

    /**
     * Within a group's products by name; otherwise in the price list, by name or by id when the
     * text is a number, once its prices are loaded.
     */
    public void search(String query) {
        Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (shown instanceof GroupFragment) {
            new ViewModelProvider(this).get(SelectionViewModel.class).setText(query);
        } else if (shown instanceof PriceListFragment && pendingQuery == null) {
            ((PriceListFragment) shown).loadItems(query.matches("\\d+") ? PriceListFragment.ListMode.BY_ID : PriceListFragment.ListMode.BY_NAME, query);
        } else {
            pendingQuery = query;
            // From a group list, a price list is opened for the search; when its load ends,
            // showLoading replays pendingQuery.
            if (!(shown instanceof PriceListFragment))
                show(PriceListFragment.newInstance(new PosSettings(this).getBaseUrl(), "B"));
        }
    }

    private void pick(PriceItem item, boolean askQuantity) {
        picked = item;
        // Code "F", in any letter case, asks for the quantity in a fragment, and picked keeps the
        // product for applyQuantity.
        if (item.getCode().equalsIgnoreCase("F"))
            show(ProductQuantFragment.newInstance(item.getName(), item.getQuantity(), item.getCode(), false));
        else if (askQuantity)
            QuantityDialogFragment.newInstance(item).show(getSupportFragmentManager(), "quantity");
        else
            onOrderCreated(order(item, item.getQuantity()));
    }

    /** The order line of a picked product, as the quantity dialog makes it. */
    private Product order(PriceItem item, float quantity) {
        // Dated now, with the order setting, the device id, the stored username and a fresh UUID.
        Product product = new Product(item.getNumber(), item.getName(), quantity, item.getCode(), item.getPrice(),
                item.getPriceType(), "", item.getProportionType(), new AppSettings(this).getOrderSetting(), new Date(),
                AppUtils.getDeviceId(this, true), new UserSettings(this).getUsername(), UUID.randomUUID().toString());
        product.setNewItem(true);
        return product;
    }

    @Override
    public void onOrderCreated(Product product) {
        setResult(RESULT_OK, new Intent().putExtra("product", product));
        finish();
    }

    @Override
    public void applyQuantity(float quant) {
        onOrderCreated(order(picked, quant));
    }

    @Override
    public void addToCart(PriceItem item, boolean showCounter) {
        // showCounter decides whether the quantity dialog opens first.
        pick(item, showCounter);
    }

    @Override
    public void onGroupSelected(PriceItem item) {
        // Group products skip the quantity dialog, though code "F" still asks in a fragment.
        pick(item, false);
    }

    @Override
    public void onProductChosen(TreeItem group) {
        if (group != null)
            show(GroupFragment.newInstance(group));
    }

    /**
     * The price list reports its loading over, the prices loaded or failed: a search asked
     * meanwhile runs now.
     */
    @Override
    public void showLoading(boolean value) {
        // Trace: "123" submitted before the prices load is kept; showLoading(false) sets
        // pendingQuery to null, then search finds the list loaded and loads by id. Any call, even
        // showLoading(true), clears the pending query, but only a call with false replays it.
        String query = pendingQuery;
        pendingQuery = null;
        if (!value && query != null && !query.isEmpty())
            search(query);
    }

    @Override
    public void sendRequest(JsonVolleyRequest request, boolean showLoading, boolean overrideCache) {
        // Both flags are ignored, so every request is sent the same way.
        JsonVolleyRequest.send(this, TableActivity.class, request);
    }

    @Override
    public void showSnackbar(String message, int duration) {
        Snackbar.make(findViewById(android.R.id.content), message, duration).show();
    }

    @Override
    public void onSearch(String message) {
        showSnackbar(message, Snackbar.LENGTH_LONG);
    }

    @Override
    public void onSearchRequested(String message) {
        showSnackbar(message, Snackbar.LENGTH_LONG);
    }

    /** The session expired while the groups or the prices loaded. */
    @Override
    public void onReset() {
        // This screen stays open; MainActivity in refresh mode finishes after the login and
        // returns here.
        startActivity(MainActivity.createIntent(this, LoginViewModel.Screen.REFRESH_TOKEN));
    }

    @Override
    public void onCloseRequested() {
        // A close request is handled like an expired session.
        onReset();
    }

    @Override
    public void onDismissed() {
        getSupportFragmentManager().popBackStack();
        // Re-reads PosSettings, so a changed groups navigation setting picks the new kind of
        // catalogue.
        showCatalogue();
    }
}
