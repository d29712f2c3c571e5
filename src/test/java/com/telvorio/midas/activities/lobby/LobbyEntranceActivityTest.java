/*
 * Robolectric tests of the lobby entrance flow against a BackendServer: a CPF check, a register
 * step and the binding of an order pad. Setup stores opening products 1 and 2 and a minimum
 * consumption of 50.00. It inserts two matching product rows, installs a camera with no frames,
 * and sets form scan mode before building the activity. Each step is a fragment found by tag
 * (CHECK, REGISTER, BIND_ORDER_PAD, LobbyEntranceBottomDialog); shows() idles the looper and then
 * looks up the tag. client() posts straight to the stub to confirm what the server stored.
 */
package com.telvorio.midas.activities.lobby;

import static com.telvorio.midas.activities.StubRun.await;
import static com.telvorio.midas.activities.StubRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Locale;

import app.database.ProductDao;
import app.payment.AppSettings;
import app.resource.ids.AppStrings;
import app.resource.ids.ViewIds;
import stubs.backend.BackendServer;
import stubs.device.ImageFileCamera;

/**
 * The lobby entrance against the stub: a client checked by CPF, registered, and an order pad
 * opened for them.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyEntranceActivityTest {

    private BackendServer backend;
    private Application app;
    /**
     * Built at the end of setup, after the settings, products and preferences it reads are in
     * place.
     */
    private LobbyEntranceActivity activity;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(0);
        LobbyTestSupport.configure(app, backend, 1, 1);
        LobbyTestSupport.login(app, 1);
        // What the data load leaves behind: the opening products and the minimum consumption.
        AppSettings settings = new AppSettings(app);
        // The setters are applied between edit() and save().
        settings.edit();
        settings.setOpeningProduct1(1);
        settings.setOpeningProduct2(2);
        settings.setOpeningConsumption(new BigDecimal("50.00"));
        settings.save();
        // Try-with-resources closes the database after both inserts.
        try (SQLiteDatabase db = new ProductDao(app).getWritableDatabase()) {
            db.insert("ProductsAvailable", null, product(1, "INGRESSO", "30.00", 1));
            db.insert("ProductsAvailable", null, product(2, "COUVERT ARTISTICO", "15.00", 2));
        }
        // A back camera with no frames; the typed form was the tab used last.
        ImageFileCamera.install(app, null);
        // Makes the typed form the tab shown when the activity opens.
        app.getSharedPreferences("ApiSession", 0).edit().putString("scanMode", "FORM").commit();
        activity = Robolectric.buildActivity(LobbyEntranceActivity.class).setup().get();
    }

    @After
    public void stopBackend() throws Exception {
        // Waits for the camera provider to shut down before the backend stops.
        ProcessCameraProvider.shutdown().get();
        backend.stop();
    }

    /**
     * One ProductsAvailable row: quantity 1 of unit "U" and the price as text. Product 2's price
     * type of 2 is the one whose price is typed in the last test.
     */
    private static ContentValues product(long id, String name, String price, int priceType) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("productName", name);
        values.put("productQuant", 1);
        values.put("productQuantType", "U");
        values.put("productPrice", price);
        values.put("productPriceType", priceType);
        values.put("productFlavorLimit", 0);
        return values;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void check(String cpf) {
        type(ViewIds.first_input, cpf);
        activity.findViewById(ViewIds.fab).performClick();
    }

    private boolean shows(String step) {
        // Idles first, because fragment transactions commit on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(step) != null;
    }

    /** The client as the stub now answers it, through the app's own call. */
    private JSONObject client(String cpf) throws Exception {
        // Posts a form-encoded document, plus the stored token URL-encoded, to the stub's client
        // lookup and parses the JSON reply.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + "/table/getClientByDocument").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("document=" + cpf + "&token=" + URLEncoder.encode(new AppSettings(app).getToken(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void aKnownCpfPassesTheCheck() throws Exception {
        // A punctuated CPF is accepted; the register step is shown with the known client's name.
        check("123.456.789-09");
        await(() -> shows("REGISTER"));

        assertEquals("ANA PAULA COSTA", ((TextView) activity.findViewById(ViewIds.third_input)).getText().toString());
    }

    @Test
    public void aBlockedClientIsRefused() throws Exception {
        // The stub answers this CPF as blocked, so a snackbar appears and the register step never
        // does.
        check("11144477735");
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        assertEquals(app.getString(AppStrings.client_blocked),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(false, shows("REGISTER"));
    }

    @Test
    public void anInvalidCpfIsCaughtBeforeAnyRequest() {
        // This number fails the CPF check. An error is set on the field, and the progress bar
        // stays invisible, which the test reads as no request having started.
        check("12345678900");

        assertNotNull(((TextInputLayout) activity.findViewById(ViewIds.second_input_layout)).getError());
        assertEquals(View.INVISIBLE, activity.findViewById(ViewIds.progress_bar).getVisibility());
    }

    @Test
    public void aNewClientIsSavedAndFoundByALaterCheck() throws Exception {
        check("98765432100");
        await(() -> shows("REGISTER"));
        type(ViewIds.third_input, "Elisa Nunes");
        type(ViewIds.dropdown_input, "02/05/1995");
        type(ViewIds.fourth_input, "11912345678");
        type(ViewIds.second_input, "elisa@example.com");
        // Submitting the register form moves on to the pad step.
        activity.findViewById(ViewIds.delete_button).performClick();
        await(() -> shows("BIND_ORDER_PAD"));

        // The server now holds the typed name under this CPF.
        assertEquals("Elisa Nunes", client("98765432100").getJSONObject("content").getString("nome"));
        // Back returns to the CHECK step, where a new check must find the saved client.
        activity.getOnBackPressedDispatcher().onBackPressed();
        await(() -> shows("CHECK"));
        check("98765432100");
        await(() -> shows("REGISTER"));
        assertEquals(app.getString(AppStrings.title_existing_client),
                ((TextView) activity.findViewById(ViewIds.header_text)).getText().toString());
    }

    @Test
    public void aTypedPadNumberOpensThePadForTheClient() throws Exception {
        toPadStep();
        // Waits until both opening products are listed.
        await(() -> {
            RecyclerView items = activity.findViewById(ViewIds.item_list);
            return items != null && items.getAdapter() != null && items.getAdapter().getItemCount() == 2;
        });

        type(ViewIds.inputText, "200");
        activity.findViewById(ViewIds.inputButton).performClick();
        await(() -> shows("LobbyEntranceBottomDialog"));

        // The stub records pad 200 as the client's open pad.
        assertEquals(200, client("12345678909").getJSONObject("content").getInt("comandaaberta"));
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LobbyEntranceBottomDialog");
        // The dialog's button returns the flow to the CHECK step.
        sheet.getDialog().findViewById(ViewIds.button).performClick();
        await(() -> shows("CHECK"));
    }

    /** The client of a known CPF kept as found, up to the order pad step. */
    private void toPadStep() {
        check("12345678909");
        await(() -> shows("REGISTER"));
        // Keeps the client as found and moves on to the pad step.
        activity.findViewById(ViewIds.save_button).performClick();
        await(() -> shows("BIND_ORDER_PAD"));
    }

    @Test
    public void aPadNumberOutOfRangeOrEmptiedIsRefused() throws Exception {
        toPadStep();

        // 1000 is refused with the invalidCount error, and no dialog is opened.
        type(ViewIds.inputText, "1000");
        activity.findViewById(ViewIds.inputButton).performClick();

        assertEquals(app.getString(AppStrings.invalidCount), ((TextInputLayout) activity.findViewById(ViewIds.inputLayout)).getError().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LobbyEntranceBottomDialog"));

        // Typed and then cleared, so an emptied field is refused just like an out-of-range one.
        type(ViewIds.inputText, "200");
        type(ViewIds.inputText, "");
        activity.findViewById(ViewIds.inputButton).performClick();

        assertEquals(app.getString(AppStrings.invalidCount), ((TextInputLayout) activity.findViewById(ViewIds.inputLayout)).getError().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LobbyEntranceBottomDialog"));
    }

    @Test
    public void anOpeningProductMissingFromTheProductsLeavesTheNextOneOffered() {
        AppSettings settings = new AppSettings(app);
        settings.edit();
        // Product 99 is not in ProductsAvailable, so only opening product 2 is listed, giving one
        // row.
        settings.setOpeningProduct1(99);
        settings.save();
        toPadStep();

        RecyclerView items = activity.findViewById(ViewIds.item_list);
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aVariablePriceCanBeEmptiedAndTypedAgainInReais() {
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so the finally block restores it for other tests.
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            toPadStep();
            RecyclerView items = activity.findViewById(ViewIds.item_list);
            await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
            // the couvert: its price is typed
            EditText price = row(items, 1).findViewById(ViewIds.queryInput);
            price.setText("");
            // Once the field is cleared, a typed "5" is read as cents and shown as 0.05 in
            // Brazilian currency format.
            price.append("5");
            assertEquals(NumberFormat.getCurrencyInstance().format(new BigDecimal("0.05")), price.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
