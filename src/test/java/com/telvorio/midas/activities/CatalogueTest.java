/*
 * Drives the catalogue screens end to end against a freshly logged-in stub back-end. Each test
 * opens a table's order screen and adds products through the catalogue, quantity dialog, flavor or
 * combo screens. Each screen is built from the intent the table started, sent through a parcel,
 * and its result goes back to the table through the same request. Tests then check the table's
 * lines or the catalogue's own state. Some point the server setting at a local server with a fixed
 * answer, then point it back at the run's back-end before going on.
 */
package com.telvorio.midas.activities;

import static com.telvorio.midas.activities.StubRun.await;
import static com.telvorio.midas.activities.StubRun.delivered;
import static com.telvorio.midas.activities.StubRun.idle;
import static com.telvorio.midas.activities.StubRun.items;
import static com.telvorio.midas.activities.StubRun.latestDialog;
import static com.telvorio.midas.activities.StubRun.openTable;
import static com.telvorio.midas.activities.StubRun.row;
import static com.telvorio.midas.activities.StubRun.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.payment.CompositeItem;
import app.payment.Product;
import app.product.QuantityDialogFragment;
import app.resource.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Per-test back-end plus a login and a completed restaurant data load; its server is the one
     * the catalogue talks to unless a test repoints the setting.
     */
    private StubRun run;

    @Before
    public void setUp() throws Exception {
        // The constructor blocks until the operating-data load reports success, so every test
        // starts with products in the local database.
        run = new StubRun("joao", "joao123");
    }

    @After
    public void tearDown() {
        // Each test starts its own back-end on a free port, so it is stopped here to release that
        // port and thread.
        run.server.stop();
    }

    /** The screen the table started for a result, built from its intent. */
    private static <T extends Activity> T started(TableActivity table, Class<T> screen) {
        // Peeks rather than takes the started request, so a later back() can still take the same
        // request and answer it. The intent is parceled first so the screen reads its extras as a
        // real delivery would give them.
        return Robolectric.buildActivity(screen, delivered(shadowOf(table).peekNextStartedActivityForResult().intent)).setup().get();
    }

    /** What the screen finished with, handed back to the table. */
    private static void back(TableActivity table, Activity from) {
        // Takes the request off the queue; it must be the same intent the screen was built from,
        // or the table would not match the result to its caller.
        Intent request = shadowOf(table).getNextStartedActivityForResult().intent;
        // The result intent is parceled too, so the table unparcels the product as it would across
        // processes.
        shadowOf(table).receiveResult(request, shadowOf(from).getResultCode(), delivered(shadowOf(from).getResultIntent()));
    }

    /** The catalogue opened from the table, searched, its only result picked. */
    private static ProductsActivity pick(TableActivity table, String text) {
        // The add action is what starts the catalogue for a result; started() below depends on
        // that request being queued.
        shadowOf(table).clickMenuItem(ViewIds.action_add);
        ProductsActivity products = started(table, ProductsActivity.class);
        // what the search field of the action bar submits
        products.search(text);
        // The search is answered asynchronously, so this loops the main looper until the list
        // exists and holds exactly one product. A search matching two products would time out here
        // rather than pick the wrong one.
        await(() -> products.findViewById(ViewIds.price_list) != null
                && ((RecyclerView) products.findViewById(ViewIds.price_list)).getAdapter().getItemCount() == 1);
        // Clicking the single row is what sets the catalogue's result; idle lets that click's work
        // finish before the result is read.
        row(products.findViewById(ViewIds.price_list), 0).performClick();
        idle();
        return products;
    }

    @Test
    public void productFoundBySearchJoinsTheOrderAtItsPrice() {
        TableActivity table = openTable(12, 2);
        back(table, pick(table, "cerveja"));
        // Product 11 is what the stub's data returns for "cerveja"; the first line of the order
        // must be it.
        assertEquals(11, items(table).get(0).getProductId());
        // compareTo ignores scale, so 14.5 and 14.50 both pass where equals would fail on a
        // different scale.
        assertEquals(0, new BigDecimal("14.50").compareTo(items(table).get(0).getPrice()));
    }

    @Test
    public void decimalQuantityTakesNoMorePlacesThanTheSettingAllows() {
        TableActivity table = openTable(12, 2);
        ProductsActivity products = pick(table, "frango");
        // Opens the quantity dialog for the picked product.
        products.findViewById(ViewIds.product_quantity).performClick();
        Dialog dialog = latestDialog();
        EditText input = dialog.findViewById(ViewIds.quantity_input);
        // Cleared first so the typed characters are the whole value.
        input.setText("");
        // Appending one character at a time runs the field's filtering per keystroke as typing
        // does. With "1.5555" the fourth decimal is refused, leaving "1.555".
        for (char c : "1.5555".toCharArray())
            input.append(String.valueOf(c));
        // the load's parameters allow 3 places
        assertEquals("1.555", input.getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        back(table, products);
        // The float quantity must carry exactly the three places kept in the field, so the delta
        // is zero.
        assertEquals(1.555f, items(table).get(0).getQuantity(), 0f);
    }

    @Test
    public void aQuantityDialogLeftOpenGoesWithItsScreen() {
        TableActivity table = openTable(12, 2);
        ProductsActivity products = pick(table, "frango");
        products.findViewById(ViewIds.product_quantity).performClick();
        Dialog dialog = latestDialog();
        // Recreating destroys the screen that showed the dialog; the old dialog instance must be
        // dismissed with it rather than left showing.
        products.recreate();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theQuantityDialogMakesItsLineInTheCatalogueRestoredAfterTheProcessWasKilled() {
        TableActivity table = openTable(12, 2);
        shadowOf(table).clickMenuItem(ViewIds.action_add);
        // The request is kept so the killed and the restored catalogue are both built from the
        // same intent.
        Intent request = delivered(shadowOf(table).getNextStartedActivityForResult().intent);
        ActivityController<ProductsActivity> products = Robolectric.buildActivity(ProductsActivity.class, request).setup();
        products.get().search("cerveja");
        await(() -> products.get().findViewById(ViewIds.price_list) != null
                && ((RecyclerView) products.get().findViewById(ViewIds.price_list)).getAdapter().getItemCount() == 1);
        // A long click on the only row opens the quantity fragment that must survive the kill.
        row(products.get().findViewById(ViewIds.price_list), 0).performLongClick();
        idle();
        Bundle saved = new Bundle();
        // Saving state and then destroying mirrors a process death: only the bundle carries
        // anything to the next instance.
        products.saveInstanceState(saved).pause().stop().destroy();

        // A new activity from the same request and the saved bundle, as the system would rebuild
        // it.
        ProductsActivity restored = Robolectric.buildActivity(ProductsActivity.class, request).setup(saved).get();
        // The fragment comes back from the saved state under its tag; if it were not restored this
        // would be null and the click below would fail.
        QuantityDialogFragment quantity = (QuantityDialogFragment) restored.getSupportFragmentManager().findFragmentByTag("quantity");
        quantity.requireDialog().findViewById(ViewIds.formSubmitButton).performClick();
        idle();
        // Submitting the restored dialog must still set the catalogue's result with the product of
        // the line it was opened for.
        assertEquals("Cerveja 600ml", ((Product) shadowOf(restored).getResultIntent().getParcelableExtra("product")).getName());
    }

    @Test
    public void pricesThatFailToImportAfterTheCatalogueIsLeftLeaveTheNextCatalogueWorking() throws Exception {
        TableActivity table = openTable(12, 2);
        // Holds the late server's answer until the catalogue has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        // The answer's price "x" is not a number, so the import of these prices fails, and only
        // after the screen is gone. This call also points the server setting at that late server.
        HttpServer late = StubRun.answering("{\"resultCode\":1,\"messageCode\":0,\"content\":[{\"productId\":11,\"price\":\"x\"}]}", left, answered);
        shadowOf(table).clickMenuItem(ViewIds.action_add);
        ActivityController<ProductsActivity> products = Robolectric.buildActivity(ProductsActivity.class,
                delivered(shadowOf(table).getNextStartedActivityForResult().intent)).setup();
        products.get().search("cerveja");
        idle();
        // The catalogue is gone before any answer arrives.
        products.pause().stop().destroy();
        left.countDown();
        // Waits until the late answer has been written out.
        await(answered::get);
        // The app still has to read and import the answer after the server has written it; the
        // pause gives that work time before idle delivers its callbacks.
        Thread.sleep(500);
        idle();
        late.stop(0);

        // Points the setting back at the run's back-end, so the next catalogue has a working
        // server.
        server(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + run.server.getPort() + "/");
        // A fresh catalogue must still search and pick normally after the earlier failed import.
        back(table, pick(table, "cerveja"));
        assertEquals(11, items(table).get(0).getProductId());
    }

    @Test
    public void aGroupsPricesRefusedByTheServerEndTheLoadingWithItsReasonAndTheGroupOpensLater() throws Exception {
        TableActivity table = openTable(12, 2);
        shadowOf(table).clickMenuItem(ViewIds.action_add);
        ProductsActivity products = started(table, ProductsActivity.class);
        // The groups list sits somewhere under the swipe-refresh layout, so it is found by type.
        RecyclerView groups = find(products.findViewById(ViewIds.swipe_refresh), RecyclerView.class);
        // A gate of zero lets it answer at once; resultCode 0 with a message carries the refusal
        // reason.
        HttpServer refusing = StubRun.answering("{\"resultCode\":0,\"messageCode\":6,\"content\":{\"0\":\"Tabela bloqueada\"},\"0\":\"Tabela bloqueada\"}",
                new CountDownLatch(0), new AtomicBoolean());
        // Opening the first group asks this server for that group's prices.
        row(groups, 0).performClick();
        await(() -> products.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // Stopped as soon as the refusal is shown, so later calls cannot reach it.
        refusing.stop(0);

        TextView reason = products.findViewById(com.google.android.material.R.id.snackbar_text);
        // The reason is also the failure message, so a failing run shows what the snackbar said
        // instead.
        assertTrue(reason.getText().toString(), reason.getText().toString().contains("Tabela bloqueada"));
        // A refusal must also end the refresh indicator rather than leave it spinning.
        assertFalse(((SwipeRefreshLayout) products.findViewById(ViewIds.refreshLayout)).isRefreshing());

        server(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + run.server.getPort() + "/");
        // back to the groups, which open the group still chosen again
        products.getOnBackPressedDispatcher().onBackPressed();
        // The groups list reloading with items from the restored back-end shows the group opens
        // after the earlier refusal.
        await(() -> products.findViewById(ViewIds.refreshLayout) != null
                && find(products.findViewById(ViewIds.refreshLayout), RecyclerView.class).getAdapter().getItemCount() > 0);
    }

    /** The first view of type under root. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, root before its children; the first match in that order wins.
        if (type.isInstance(root))
            return type.cast(root);
        // A leaf that is not a ViewGroup skips the loop and yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
                return found;
        }
        // Null when nothing under root has the type.
        return null;
    }

    @Test
    public void twoFlavorsPriceThePizzaByTheMeanOfTheirPercentages() {
        TableActivity table = openTable(12, 2);
        back(table, pick(table, "pizza grande"));
        // The pizza is the only line, so row 0 is its menu.
        row(table.findViewById(ViewIds.recycler_view), 0).performLongClick();
        // Option 1 of that line's menu starts the flavor screen.
        latestDialog().getListView().performItemClick(null, 1, 0);
        ProductFlavorActivity flavors = started(table, ProductFlavorActivity.class);
        // Positions 0 and 3 of the flavor list are the two flavors named below.
        for (int position : new int[]{0, 3}) {
            CheckBox flavor = row(flavors.findViewById(ViewIds.recycler_view), position).findViewById(ViewIds.itemCheckBox);
            // Marked pressed before the click, as a finger press would leave it.
            flavor.setPressed(true);
            flavor.performClick();
        }
        // Confirming sets the flavor screen's result for back().
        shadowOf(flavors).clickMenuItem(ViewIds.action_confirm);
        back(table, flavors);
        // MUSSARELA 100% and CAMARAO 130%, by the mean (M): 59.90 x 1.15
        assertEquals("1 itens, R$ 68.89", table.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void comboComposedOfChosenProductsSpreadsItsPrice() {
        TableActivity table = openTable(12, 2);
        back(table, pick(table, "combo"));
        ProductComplementActivity combo = started(table, ProductComplementActivity.class);
        // Two components: each pass opens one component's choices and picks its first item, which
        // returns to the component list.
        for (int component = 0; component < 2; component++) {
            row(combo.findViewById(ViewIds.list_recycler_view), component).performClick();
            // The choices list replaces the component list asynchronously, so each step waits for
            // the view it needs next.
            await(() -> combo.findViewById(ViewIds.item_recycler_view) != null);
            // the pizza, then the first of the drinks: Cerveja 600ml
            row(combo.findViewById(ViewIds.item_recycler_view), 0).performClick();
            await(() -> combo.findViewById(ViewIds.list_recycler_view) != null);
        }
        // The primary button sets the combo's result with the chosen children.
        combo.findViewById(ViewIds.primary_button).performClick();
        back(table, combo);

        CompositeItem line = items(table).get(0);
        // The two children's shares, 50.64 and 12.26, add up to 62.90 for the whole combo.
        assertEquals(new BigDecimal("50.64"), ((CompositeItem) line.getChildren().get(0)).getPrice());
        assertEquals(new BigDecimal("12.26"), ((CompositeItem) line.getChildren().get(1)).getPrice());
    }
}
