/*
 * Robolectric tests drive the multi-pad table order screen against a stub backend that StubRun
 * starts for each test with fixed credentials. The tests run the helpers in a fixed order. pads()
 * adds pad numbers through the pads sheet. product() starts the products screen for a result and
 * hands the pick back. send() confirms through the confirm sheet. status() reads each pad's send
 * state from the screen's TableOrderViewModel. The cases are one item split across three pads, a
 * product added after leaving a checked-out table, and a failed send repeated with the same
 * message id.
 */
package com.telvorio.midas.activities;

import static com.telvorio.midas.activities.StubRun.await;
import static com.telvorio.midas.activities.StubRun.idle;
import static com.telvorio.midas.activities.StubRun.items;
import static com.telvorio.midas.activities.StubRun.latestDialog;
import static com.telvorio.midas.activities.StubRun.openTable;
import static com.telvorio.midas.activities.StubRun.received;
import static com.telvorio.midas.activities.StubRun.row;
import static com.telvorio.midas.activities.StubRun.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.orders.TableOrderViewModel;
import app.payment.Product;
import app.product.CloseSheet;
import app.product.ConfirmSheet;
import app.product.OrderPadsSheet;
import app.product.TableViewModel;
import app.resource.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class Table2ActivityTest {

    /**
     * Built again before each test; tearDown stops the server it holds.
     */
    private StubRun run;
    private Table2Activity multi;
    /**
     * Row count of the pads sheet list when pads() dismissed it, which is the number of pads
     * accepted.
     */
    private int padCount;

    @Before
    public void setUp() throws Exception {
        run = new StubRun("joao", "joao123");
        // setup() takes the activity through create, start and resume before any helper clicks on
        // it.
        multi = Robolectric.buildActivity(Table2Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    /**
     * Polls with await until the fragment manager holds a fragment of the type, then returns the
     * first match. The Optional's get() relies on that wait having found one.
     */
    private <T extends DialogFragment> T sheet(Class<T> type) {
        await(() -> multi.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(multi.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The pads typed in the pads sheet, each checked on the server, then the sheet closed. */
    private void pads(String... numbers) {
        // This button opens the pads sheet that the next line waits for.
        multi.findViewById(ViewIds.positive_button).performClick();
        OrderPadsSheet sheet = sheet(OrderPadsSheet.class);
        RecyclerView list = sheet.getView().findViewById(ViewIds.itemList);
        TableViewModel tables = new ViewModelProvider(sheet).get(TableViewModel.class);
        for (String number : numbers) {
            // Taken before each entry so the wait below can tell that a new row appeared.
            int count = list.getAdapter().getItemCount();
            // Cleared first, so a refusal message left by the previous number cannot satisfy the
            // wait at once.
            tables.setErrorMessage("");
            ((EditText) sheet.getView().findViewById(ViewIds.sheetInput)).setText(number);
            sheet.getView().findViewById(ViewIds.actionButton).performClick();
            // a pad is added, or refused with a message
            await(() -> list.getAdapter().getItemCount() > count || !tables.getErrorMessage().getValue().isEmpty());
        }
        // Read before dismiss(), while the sheet's list is still available.
        padCount = list.getAdapter().getItemCount();
        sheet.dismiss();
    }

    /** A product of the catalogue, found by search and picked. */
    private void product(String text) {
        // This button starts the products screen for a result. The intent is taken from the shadow
        // so that screen can be built directly with it.
        multi.findViewById(ViewIds.negative_button).performClick();
        Intent request = shadowOf(multi).getNextStartedActivityForResult().intent;
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, request).setup().get();
        // what the search field of the action bar submits
        products.search(text);
        // Waits until the search has narrowed the list to exactly one row, which is then the row
        // picked.
        await(() -> products.findViewById(ViewIds.price_list) != null
                && ((RecyclerView) products.findViewById(ViewIds.price_list)).getAdapter().getItemCount() == 1);
        row(products.findViewById(ViewIds.price_list), 0).performClick();
        // Passes the products screen's result code and intent back to this activity, as the system
        // would when that screen returns.
        shadowOf(multi).receiveResult(request, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
    }

    private void send() {
        // Opens the confirm sheet; in this helper its negative button is the one that sends.
        multi.findViewById(ViewIds.neutral_button).performClick();
        sheet(ConfirmSheet.class).getView().findViewById(ViewIds.negative_button).performClick();
    }

    private Product.ProductItem.SendStatus status(int pad) {
        // Takes the first order in the view model and looks up the item belonging to the given pad
        // number.
        Product order = new ViewModelProvider(multi).get(TableOrderViewModel.class).getOrders().getValue().get(0);
        return order.findItem(pad).getStatus();
    }

    @Test
    public void oneItemSentToThreePadsGivesEachItsShareThenTheScreenResets() throws Exception {
        // Four numbers are typed but only three are expected to be accepted.
        pads("20", "102", "21", "22");
        // pad 102 is paid, closing: refused
        assertEquals(3, padCount);
        product("refrigerante");
        send();
        // Each of the three accepted pads must reach SENT.
        await(() -> status(20) == Product.ProductItem.SendStatus.SENT && status(21) == Product.ProductItem.SendStatus.SENT
                && status(22) == Product.ProductItem.SendStatus.SENT);
        // every pad answered: the screen takes input again
        await(() -> multi.findViewById(ViewIds.positive_button).isEnabled());

        // The close sheet's header button closes the table; the next wait checks that the order
        // list empties.
        sheet(CloseSheet.class).getView().findViewById(ViewIds.headerButton).performClick();
        await(() -> new ViewModelProvider(multi).get(TableOrderViewModel.class).getOrders().getValue().isEmpty());
        List<String> shares = new ArrayList<>();
        for (int pad : new int[]{20, 21, 22})
            shares.add(received(run.server, pad).iterator().next().get("quant").toString());
        // Sorted so the assertion does not depend on which pad got the larger share: 0.333 + 0.333
        // + 0.334 adds up to the whole item, 1.000.
        Collections.sort(shares);
        assertEquals(List.of("0.333", "0.333", "0.334"), shares);
    }

    @Test
    public void aProductIsAddedOnceACheckedOutTableIsLeft() {
        // A table screen for table 10 is opened first, so that the multi screen is used
        // afterwards.
        ActivityController<TableActivity> table = Robolectric.buildActivity(TableActivity.class,
                new Intent(multi, TableActivity.class).putExtra("table", new Product.ProductItem(10, true, "", 4))).setup();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(table.get()).clickMenuItem(ViewIds.action_checkout);
        // Static flag on TableActivity that the checkout sets.
        await(() -> TableActivity.tableFree);
        // the bill's OK closes the table screen
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The table activity is fully torn down before the multi screen is used again.
        table.pause().stop().destroy();

        pads("20");
        product("refrigerante");
        // The picked product must produce exactly one order.
        assertEquals(1, new ViewModelProvider(multi).get(TableOrderViewModel.class).getOrders().getValue().size());
    }

    @Test
    public void failedSendIsSentAgainWithTheSameMessageId() throws Exception {
        // A second server on a free loopback port. It answers every request with 500 and no body,
        // and keeps the last URL-decoded request body.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A one-element array, so the handler lambda can write to it.
        String[] body = new String[1];
        down.createContext("/", exchange -> {
            body[0] = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        down.start();
        pads("20");
        product("refrigerante");
        // Switched only after the pads and the product are chosen, so only the send reaches the
        // failing server.
        server(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        send();
        await(() -> status(20) == Product.ProductItem.SendStatus.FAILED);
        down.stop(0);
        // Pulls the uuid value out of the captured body; the assertion message shows the body when
        // none is found.
        Matcher uuid = Pattern.compile("\"uuid\":\"([^\"]+)\"").matcher(body[0]);
        assertTrue(body[0], uuid.find());

        // Points the app back at the stub so the second send can succeed.
        server(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + run.server.getPort() + "/");
        send();
        await(() -> status(20) == Product.ProductItem.SendStatus.SENT);
        // The comment of the item stored on open table 20 must equal the uuid of the failed
        // attempt.
        assertEquals(uuid.group(1), items(openTable(20, 1)).get(0).getComment());
    }
}
