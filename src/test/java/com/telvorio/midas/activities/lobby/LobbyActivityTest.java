/*
 * Robolectric tests of the lobby home screen against a BackendServer on a free port, started and
 * stopped around each test. Each test first sets up the device and a login through
 * LobbyTestSupport with its own arguments, then builds the activity. The tests cover the waiter
 * picker dialog and the stored choice, the snackbar shown when the device is not configured, and
 * the screen each of the two cards starts.
 */
package com.telvorio.midas.activities.lobby;

import static com.telvorio.midas.activities.StubRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.payment.AppSettings;
import app.resource.ids.AppStrings;
import app.resource.ids.ViewIds;
import stubs.backend.BackendServer;

/**
 * The lobby home against the stub: the waiter picker, the configured-device rule and the cards.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyActivityTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        // The application shared by setup and the settings checks.
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void pickerListsTheWaitersAndStoresTheChoice() throws Exception {
        LobbyTestSupport.configure(app, backend, 1, 1);
        LobbyTestSupport.login(app, 0);
        LobbyActivity activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();

        ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().performIdentifierAction(ViewIds.action_waiters, 0);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(ViewIds.recycler_view);
        // The picker is expected to hold three rows.
        await(() -> list.getChildCount() == 3);

        // The second row (index 1) is the waiter expected to be stored with id 2.
        assertEquals("Maria Souza", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(2, new AppSettings(app).getWaiterId());
        // Picking a waiter also closes the dialog.
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void anUnconfiguredDeviceOpensNoEntrance() throws Exception {
        // Differs from eachCardStartsItsScreen only in this 0, which is what makes the device
        // count as unconfigured here.
        LobbyTestSupport.configure(app, backend, 0, 1);
        LobbyTestSupport.login(app, 1);
        LobbyActivity activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();

        activity.findViewById(ViewIds.firstCard).performClick();
        // Lets the click's work run before the snackbar is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView shown = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(AppStrings.missingSettings), shown.getText().toString());
        // No screen is started after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachCardStartsItsScreen() throws Exception {
        LobbyTestSupport.configure(app, backend, 1, 1);
        LobbyTestSupport.login(app, 1);
        LobbyActivity activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();

        activity.findViewById(ViewIds.firstCard).performClick();
        // getNextStartedActivity consumes the intent, so the next call returns the one started by
        // the second card.
        Intent entrance = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(ViewIds.secondCard).performClick();
        Intent exit = shadowOf(activity).getNextStartedActivity();

        assertEquals(LobbyEntranceActivity.class.getName(), entrance.getComponent().getClassName());
        assertEquals(LobbyExitActivity.class.getName(), exit.getComponent().getClassName());
    }
}
