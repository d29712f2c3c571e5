/*
 * Exercises the restaurant flow against a logged-in stub back-end: choosing a table and its
 * people, adding lines, sending the order, deleting a sent line and checking out. Lines are added
 * by handing the table the result the catalogue would return, built from the local database,
 * instead of driving the catalogue. The stub's own received state, read by reflection, shows what
 * the table sent.
 */
package com.telvorio.midas.activities;

import static com.telvorio.midas.activities.StubRun.await;
import static com.telvorio.midas.activities.StubRun.idle;
import static com.telvorio.midas.activities.StubRun.items;
import static com.telvorio.midas.activities.StubRun.latestDialog;
import static com.telvorio.midas.activities.StubRun.openTable;
import static com.telvorio.midas.activities.StubRun.received;
import static com.telvorio.midas.activities.StubRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import app.database.ProductDao;
import app.payment.CompositeItem;
import app.payment.PriceItem;
import app.payment.Product;
import app.resource.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class RestaurantActivityTest {

    /**
     * Logged in and loaded before each test.
     */
    private StubRun run;

    @Before
    public void setUp() throws Exception {
        run = new StubRun("joao", "joao123");
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    /**
     * True only when the table holds exactly count lines and each is marked as ordered, that is
     * sent.
     */
    private static boolean allSent(TableActivity table, int count) {
        ArrayList<CompositeItem> items = items(table);
        return items.size() == count && items.stream().allMatch(CompositeItem::isOrdered);
    }

    /** A product picked in the catalogue, as the catalogue hands it back. */
    private static void add(TableActivity table, long productId, float quantity) {
        // The add action queues the catalogue request that receives the result below.
        shadowOf(table).clickMenuItem(ViewIds.action_add);
        Intent pick = shadowOf(table).getNextStartedActivityForResult().intent;
        SQLiteDatabase db = new ProductDao(table).getReadableDatabase();
        // Reads the product's stored fields from the local database filled by the data load.
        PriceItem p = ProductDao.findById(db, String.valueOf(productId), false, false);
        // Closed before use: the product only copies plain values out of the result.
        db.close();
        // Built as the catalogue would hand it back, with the given quantity and a new unique id.
        Product product = new Product(p.getNumber(), p.getName(), quantity, p.getCode(), p.getPrice(), p.getPriceType(), "",
                p.getProportionType(), 0, new Date(), "device", "joao", UUID.randomUUID().toString());
        // Answers the queued request as if the catalogue had finished with this product.
        shadowOf(table).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("product", product));
    }

    /** The table number typed on the restaurant screen, and the dialog that asks for its people. */
    private static AlertDialog tableDialog(RestaurantActivity restaurant, String number) {
        ((EditText) restaurant.findViewById(ViewIds.quantity_input)).setText(number);
        // Confirming asks for the table's people in a dialog, shown after a check of the table.
        restaurant.findViewById(ViewIds.confirm_button).performClick();
        // The dialog only shows once that check answers, so the looper is run until it exists.
        await(() -> ShadowDialog.getLatestDialog() != null);
        return latestDialog();
    }

    @Test
    public void anOpenTableAsksWithItsOwnPeopleCount() {
        AlertDialog tableDialog = tableDialog(Robolectric.buildActivity(RestaurantActivity.class).setup().get(), "10");
        // Table 10 is already open in the stub's data with 4 people, so its count is prefilled
        // instead of 1.
        assertEquals("4", findEdit((ViewGroup) tableDialog.getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void tableOpenedForTwoGetsItsOrderSentThenItsCheckoutFreesIt() throws Exception {
        RestaurantActivity restaurant = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        AlertDialog tableDialog = tableDialog(restaurant, "12");
        EditText people = findEdit((ViewGroup) tableDialog.getWindow().getDecorView());
        // A free table starts at one person.
        assertEquals("1", people.getText().toString());
        // Clicking the count opens a number picker dialog.
        people.performClick();
        idle();
        AlertDialog picker = latestDialog();
        ((NumberPicker) picker.findViewById(ViewIds.quantity_picker)).setValue(2);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        tableDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();

        // Confirming starts the table's order screen with the table as an extra.
        Intent opened = shadowOf(restaurant).getNextStartedActivity();
        Product.ProductItem table12 = opened.getParcelableExtra("table");
        assertEquals(12, table12.getNumber());
        assertEquals(2, table12.getPeopleCount());

        TableActivity table = Robolectric.buildActivity(TableActivity.class, opened).setup().get();
        // The order screen reads back the table's existing lines behind a progress dialog; waiting
        // for it to close means that read is done.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Product 30 with three decimals, and product 11 with one.
        add(table, 30, 2.345f);
        add(table, 11, 1);
        assertEquals(2, items(table).size());
        shadowOf(table).clickMenuItem(ViewIds.action_send);
        // read back from the stub, as sent
        await(() -> allSent(table, 2));
        // The stub must hold the quantity with all three decimals, as the JSON value "2.345".
        assertEquals("2.345", received(run.server, 12).stream().filter(line -> line.get("productId").getAsInt() == 30)
                .findFirst().get().get("quant").toString());

        shadowOf(table).clickMenuItem(ViewIds.action_checkout);
        // A static flag the order screen sets once the checkout has freed the table.
        await(() -> TableActivity.tableFree);
        TextView receipt = latestDialog().findViewById(android.R.id.message);
        // The receipt names the beer line in capitals; the message is added to the failure so its
        // text shows.
        assertTrue(receipt.getText().toString(), receipt.getText().toString().contains("CERVEJA 600ML"));
    }

    private static EditText findEdit(ViewGroup group) {
        // Checks each direct child before descending into it, so the shallowest EditText along the
        // first branch wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText)
                return (EditText) group.getChildAt(i);
            EditText inner = group.getChildAt(i) instanceof ViewGroup ? findEdit((ViewGroup) group.getChildAt(i)) : null;
            if (inner != null)
                return inner;
        }
        // Null when the group holds no EditText at any depth.
        return null;
    }

    @Test
    public void sentItemDeletedIsSentAsDeleted() {
        // Table 10 is open with two lines already sent.
        TableActivity table = openTable(10, 4);
        assertTrue(allSent(table, 2));
        // the pizza's flavors shown
        RecyclerView list = table.findViewById(ViewIds.recycler_view);
        // Clicking the pizza's row expands it to show its flavors.
        row(list, 1).performClick();
        idle();

        row(list, 0).performLongClick();
        AlertDialog options = latestDialog();
        // The last option of the line menu deletes it; position is taken from the count, so new
        // options above it do not move it.
        options.getListView().performItemClick(null, options.getListView().getCount() - 1, 0);
        idle();
        // The confirmation dialog must be accepted before the line goes.
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, items(table).size());
        // the pizza, now the first line, still shows its flavors
        assertEquals(View.VISIBLE, row(list, 0).findViewById(ViewIds.expanded_container).getVisibility());

        shadowOf(table).clickMenuItem(ViewIds.action_send);
        // sent, then read back: only the pizza is left on the table
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(allSent(table, 1));
        // Product 20 is the pizza, the only line left after the deletion was sent.
        assertEquals(20, items(table).get(0).getProductId());
    }
}
