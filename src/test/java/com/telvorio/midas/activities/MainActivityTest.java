/*
 * Runs the app's entry screen against a stub back-end on a free port: the launcher intent, the
 * login form and the data load after it. Each test builds MainActivity, fills the form and
 * submits. It then waits on the activity's view models or the started activity. Tests check what a
 * login leaves behind: local database rows, the stored token, the next screen or the form's
 * errors.
 */
package com.telvorio.midas.activities;

import static com.telvorio.midas.activities.StubRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.telvorio.midas.activities.lobby.LobbyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.ProductDao;
import app.payment.UserSettings;
import app.product.LoginViewModel;
import app.resource.ids.AppStrings;
import app.resource.ids.ViewIds;
import stubs.backend.BackendServer;

/**
 * The start against the stub back-end: MainActivity from the launcher intent, login, data load.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started fresh for each test and stopped after it.
     */
    private BackendServer backend;
    private Context context;

    /**
     * Port 0 lets the system choose a free port; device() then resets the shared view model
     * factory and points the server setting at this back-end.
     */
    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(0);
        StubRun.device(context, backend);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist for
        // login().
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Intent launcher(Context context) {
        // The same intent the launcher sends, also used by StartApp.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity.class);
    }

    /**
     * Fills both text fields and submits as a user would, so the screen's own checks run before
     * any request.
     */
    static void login(MainActivity activity, String user, String password) {
        ((TextInputLayout) activity.findViewById(ViewIds.usernameLayout)).getEditText().setText(user);
        ((TextInputLayout) activity.findViewById(ViewIds.passwordLayout)).getEditText().setText(password);
        activity.findViewById(ViewIds.submitButton).performClick();
    }

    private static long rows(SQLiteDatabase db, String table) {
        // Counts every row of the table.
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void loginLoadsTheOperatingDataAndOpensTheLobby() throws Exception {
        MainActivity activity = start(launcher(context));
        // Same provider as the activity, so this is the instance the screen drives and not a new
        // one.
        ProductLoadViewModel load = new ViewModelProvider(activity).get(ProductLoadViewModel.class);

        login(activity, "PORTARIA", "portaria1");
        // Login is followed by the data load; its success state is the end of the whole chain.
        await(() -> load.getState().getValue() == ProductLoadViewModel.LoadState.HALT_SUCCESS);

        try (SQLiteDatabase db = new ProductDao(context).getReadableDatabase()) {
            // Products, combos and order id aliases must all have landed in the local database.
            assertTrue(rows(db, "ProductsAvailable") > 0);
            assertTrue(rows(db, "Combos") > 0);
            assertTrue(rows(db, "OrderIdAliases") > 0);
        }
        // Only after a successful load does the screen start the lobby.
        assertEquals(LobbyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRejected() throws Exception {
        MainActivity activity = start(launcher(context));
        LoginViewModel login = new ViewModelProvider(activity).get(LoginViewModel.class);

        login(activity, "PORTARIA", "errada");
        // Waits until the view model reports an error message.
        await(() -> !login.getErrorMessage().getValue().equals(""));

        assertEquals(context.getString(AppStrings.login_rejected), login.getErrorMessage().getValue());
        // A refused login empties the password field and stores no token.
        assertEquals("", login.password.getValue());
        assertEquals("", new UserSettings(context).getToken());
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() {
        MainActivity activity = start(launcher(context));
        LoginViewModel login = new ViewModelProvider(activity).get(LoginViewModel.class);

        // An empty user name is caught on the form, so no waiting is needed.
        login(activity, "", "portaria1");

        assertNotNull(((TextInputLayout) activity.findViewById(ViewIds.usernameLayout)).getError());
        // Loading never switched on, which shows no request went out.
        assertEquals(false, login.getLoading().getValue());
    }

    @Test
    public void refreshTokenLogsInAndReturns() throws Exception {
        // Opened for a token refresh rather than from the launcher.
        MainActivity activity = start(MainActivity.createIntent(context, LoginViewModel.Screen.REFRESH_TOKEN));

        login(activity, "DESPACHO", "despacho1");
        // In this mode a successful login finishes the screen instead of going on.
        await(activity::isFinishing);

        assertTrue(new UserSettings(context).getToken().length() > 0);
        // Nothing else is started: the screen returns to whoever asked for the refresh.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
