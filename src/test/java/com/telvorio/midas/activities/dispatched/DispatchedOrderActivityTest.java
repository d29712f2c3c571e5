/*
 * Robolectric tests of the dispatched-order search screen against a BackendServer on a free port,
 * with device and login set up through StubRun before the activity is built. Each test types into
 * the toolbar SearchView's text field as key events. The main looper is then advanced, and the
 * list, snackbar or empty state is checked. One test edits the running server's seed data between
 * the search and the tap, to show that a tapped order is fetched again.
 */
package com.telvorio.midas.activities.dispatched;

import static com.telvorio.midas.activities.StubRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import com.google.gson.JsonObject;
import com.telvorio.midas.activities.StubRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.product.OrderOptionsSheet;
import app.resource.ids.ViewIds;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DispatchedOrderActivityTest {
    private BackendServer backend;
    /**
     * Kept so tearDown can destroy the activity before the backend is stopped.
     */
    private ActivityController<DispatchedOrderActivity> controller;
    private DispatchedOrderActivity activity;
    /**
     * The SearchView's inner text field, resolved once after setup; type() sends keys to it.
     */
    private TextView searchText;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        StubRun.device(app, backend);
        // Logs in as the dispatch user before the activity is built.
        StubRun.login(app, "DESPACHO", "despacho1");

        controller = Robolectric.buildActivity(DispatchedOrderActivity.class).setup();
        activity = controller.get();
        // Runs work still pending from setup before the toolbar menu and its action view are read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(ViewIds.action_search).getActionView();
        searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
    }

    @After
    public void tearDown() {
        controller.destroy();
        backend.stop();
    }

    @Test
    public void aMatchingNumberListsItsOrderAndATappedOrderIsLookedUpAgain() throws Exception {
        RecyclerView list = search("5002");
        // One matching order gives exactly one row.
        await(() -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        assertEquals("5002", ((TextView) row.findViewById(ViewIds.countText)).getText().toString());
        assertEquals("Aguardando liberação", ((TextView) row.findViewById(ViewIds.statusChip)).getText().toString());

        // meanwhile the server releases the order; the box still holds its number
        JsonObject seed = (JsonObject) StubRun.field(StubRun.field(backend, "restaurant"), "seed");
        // Marks the order at index 1 as released, so a new lookup gets a different status than the
        // list shows.
        seed.getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("liberado", true);

        // Tapping the row opens an OrderOptionsSheet, looked up by its tag once the looper has
        // run.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OrderOptionsSheet sheet = (OrderOptionsSheet) activity.getSupportFragmentManager().findFragmentByTag("OrderOptionsSheet");
        sheet.requireView().findViewById(ViewIds.first_option).performClick();
        // The row's chip turns to the released text only if the order was requested again.
        await(() -> "Liberado".equals(((TextView) list.getChildAt(0).findViewById(ViewIds.statusChip)).getText().toString()));
        // The search box keeps the number after the lookup.
        assertEquals("5002", searchText.getText().toString());
    }

    @Test
    public void aNumberThatMatchesNothingShowsTheEmptyState() throws Exception {
        search("9999");
        // Waits for the snackbar before reading it and the empty-state views.
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        assertEquals("Pedido 9999 não encontrado", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals("Nenhum pedido encontrado para 9999", ((TextView) activity.findViewById(ViewIds.status_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(android.R.id.list).getVisibility());
    }

    @Test
    public void lettersAreNotTaken() {
        // Sent as real key events, so any input filter on the field applies.
        type("5a0B");

        // Only the digits survive: "5a0B" leaves "50".
        assertEquals("50", searchText.getText().toString());
    }

    private RecyclerView search(String number) {
        type(number);
        // Advances the main looper by 500 ms, so work delayed after typing has run before the list
        // is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity.findViewById(android.R.id.list);
    }

    private void type(String text) {
        // The virtual keyboard map turns each character into the key events a device would
        // deliver.
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            searchText.dispatchKeyEvent(event);
        }
    }
}
