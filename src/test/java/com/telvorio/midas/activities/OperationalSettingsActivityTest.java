/*
 * Tests the operational settings screen and its app update sheet. The first test saves settings
 * and then logs in; the saved server address is the one the login must reach. The update tests
 * open the sheet from the settings screen, read what the server reports and then download and
 * install, or find nothing to install. Each test uses the stub back-end or a small local server
 * that serves only the update description.
 */
package com.telvorio.midas.activities;

import static com.telvorio.midas.activities.StubRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.payment.AppSettings;
import app.payment.PosSettings;
import app.payment.UserSettings;
import app.product.LoginViewModel;
import app.product.UpdateFragment;
import app.product.UpdateViewModel;
import app.resource.ids.ViewIds;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OperationalSettingsActivityTest {
    /**
     * A fresh back-end per test; only some tests point the server setting at it.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Only resets the shared view model factory and sets a device id; the server setting is
        // left for each test to choose.
        StubRun.device(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theServerAddressSetHereIsTheOneTheLoginCallsAndTheLobbyBecomesConfigured() throws Exception {
        // The establishment starts unset, so the 7 checked later comes from this screen.
        assertEquals(0, new AppSettings(app).getEstablishmentId());

        // reached from the launcher's menu, before any login
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu item 0 of the launcher screen opens the settings.
        shadowOf(main).clickMenuItem(0);
        // Built from the intent the launcher screen started, as the system would deliver it.
        OperationalSettingsActivity activity = Robolectric.buildActivity(OperationalSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) activity.findViewById(ViewIds.server_input)).setText("http://127.0.0.1:" + backend.getPort());
        ((TextView) activity.findViewById(ViewIds.establishment_input)).setText("7");
        ((TextView) activity.findViewById(ViewIds.terminal_input)).setText("3");
        // Toggles the ordered-products order setting, checked as true below.
        activity.findViewById(ViewIds.products_order_switch).performClick();
        // Saving writes every field and closes the screen.
        activity.findViewById(ViewIds.save_button).performClick();

        assertTrue(activity.isFinishing());
        // Values read back from the preferences the screen wrote, not from the screen.
        assertEquals(7, new AppSettings(app).getEstablishmentId());
        assertEquals(3, new AppSettings(app).getTerminalId());
        assertTrue(new PosSettings(app).isToChangeOrderedProductsOrder());

        // A new login view model, so the request uses only what the settings screen saved. The
        // address was typed with no trailing slash, unlike the helpers' addresses.
        LoginViewModel login = new LoginViewModel(app);
        login.username.setValue("PORTARIA");
        login.password.setValue("portaria1");
        login.login();
        // A token only appears if the login reached the back-end at the saved address.
        await(() -> !new UserSettings(app).getToken().isEmpty());
    }

    @Test
    public void theUpdateDownloadsTheServersFileAndInstallsItThroughTheProvider() throws Exception {
        // This test needs the server setting pointed at the back-end, which setUp did not do.
        StubRun.device(app, backend);
        Fragment sheet = openUpdate();
        assertEquals("Atualização do aplicativo", sheet.requireActivity().getTitle().toString());
        // The subtitle shows the version the server offers.
        assertEquals("1.9.116", ((TextView) sheet.requireView().findViewById(ViewIds.sheet_subtitle)).getText().toString());

        TextView button = sheet.requireView().findViewById(ViewIds.sheet_action_button);
        // The first click downloads; when done the same button turns into the install action.
        button.performClick();
        await(() -> button.getText().toString().equals("Instalar"));
        // The download lands in the app's external Downloads folder under the served name.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "maitre.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Stand-in update file"));

        // Without this permission the second click would not start the install intent.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        button.performClick();
        // The install goes through a view intent on the app's content provider, not a file path.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.telvorio.midas.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/maitre.apk"));
    }

    @Test
    public void aReleaseNoNewerThanTheAppOffersNothingToInstall() throws Exception {
        // a server whose release is this app's own version
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Version code 198 with version 1.9.115, the app's own release.
        byte[] info = "{versionCode:198,version:'1.9.115',url:'maitre.apk',releaseDate:0,changes:[]}".getBytes("UTF-8");
        // Serves only the update description path.
        server.createContext("/update/maitre.json", exchange -> {
            // The length is the byte count of the encoded body, not the string's character count.
            exchange.sendResponseHeaders(200, info.length);
            exchange.getResponseBody().write(info);
            exchange.close();
        });
        server.start();
        try {
            // Points the setting at this server, with the trailing slash the helpers use.
            StubRun.server(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            Fragment sheet = openUpdate();
            // No newer release, so there is no version to show.
            assertEquals("N/A", ((TextView) sheet.requireView().findViewById(ViewIds.sheet_subtitle)).getText().toString());

            sheet.requireView().findViewById(ViewIds.sheet_action_button).performClick();
            UpdateViewModel viewModel = new ViewModelProvider(sheet).get(UpdateViewModel.class);
            // The click reports that nothing newer is available.
            await(() -> "Nenhuma atualização disponível".equals(viewModel.getMessage().getValue()));
            // Nothing was downloaded.
            assertNull(viewModel.getDownloadedFile().getValue());
        } finally {
            // Stopped in finally so a failed assertion still frees the port.
            server.stop(0);
        }
    }

    /** The settings screen's update button, and the sheet it opens with the server's answer. */
    private Fragment openUpdate() throws Exception {
        // Built without an intent; the screen needs none to show its update button.
        OperationalSettingsActivity activity = Robolectric.buildActivity(OperationalSettingsActivity.class).setup().get();
        activity.findViewById(ViewIds.update_button).performClick();
        // The sheet appears only after the server's answer arrives.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG) != null);
        // A last idle lets the sheet's views show that answer before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG);
    }
}
