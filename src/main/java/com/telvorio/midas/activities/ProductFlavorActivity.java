/*
 * Reads the line from the "item" extra and, on first creation, looks its product up in the local
 * product table, so the flavor list gets the product's stored order or, if the lookup finds
 * nothing, the line's own. The flavor list is added under the tag "flavors" with the base URL and
 * token from PosSettings, and it makes its server calls through addRequest. The confirm menu reads
 * the checked flavors back from that fragment and returns the line with its position.
 */
package com.telvorio.midas.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import app.database.ProductDao;
import app.order.JsonVolleyRequest;
import app.payment.CompositeItem;
import app.payment.Coupon;
import app.payment.PosSettings;
import app.payment.PriceItem;
import app.product.FlavorListFragment;
import app.resource.ids.StringIds;

/**
 * The flavors of one order line, checked up to the product's flavor limit; confirming returns the
 * line with its flavors to the order.
 */
public class ProductFlavorActivity extends AppCompatActivity implements FlavorListFragment.FlavorListListener {

    /** The flavor list's status when the server asks for the login again (messageCode 2). */
    public static final int STATUS_UNAUTHORIZED = 2;

    private CompositeItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getIntent().getParcelableExtra("item");
        setTitle(item.getName());
        if (savedInstanceState == null) {
            SQLiteDatabase db = new ProductDao(this).getReadableDatabase();
            // When the lookup gives null, the line's own order is passed instead.
            PriceItem product = ProductDao.findById(db, String.valueOf(item.getProductId()), false, false);
            db.close();
            PosSettings settings = new PosSettings(this);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    FlavorListFragment.newInstance(settings.getBaseUrl(), settings.getToken(), item.getProductId(),
                            item.isOrdered(), item.getParts(), product == null ? item.getOrder() : product.getOrder()), "flavors").commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(StringIds.menu_confirm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item confirms, since the item id is not checked; the fragment is found by the
        // tag given in onCreate.
        FlavorListFragment flavors = (FlavorListFragment) getSupportFragmentManager().findFragmentByTag("flavors");
        item.setParts(flavors.getAddedFlavorList());
        // With no "position" extra, the result carries 0.
        setResult(RESULT_OK, new Intent().putExtra("item", item).putExtra("position", getIntent().getIntExtra("position", 0)));
        finish();
        return true;
    }

    @Override
    public void showError(String code, int duration) {
        Snackbar.make(findViewById(android.R.id.content), code, duration).show();
    }

    @Override
    public void addRequest(JsonVolleyRequest request) {
        JsonVolleyRequest.send(this, ProductFlavorActivity.class, request);
    }

    /**
     * Loading changes are ignored here.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
    }

    /** A checked flavor's button; the line keeps no text per flavor here. */
    @Override
    public void onFlavorSelected(Coupon c) {
    }
}
