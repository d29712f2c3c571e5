package com.telvorio.midas.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import app.payment.CompositeItem;
import app.payment.Product;
import app.product.LoginViewModel;
import app.product.TableOrderFragment;
import stubs.backend.BackendServer;

/**
 * Test support: the stub back-end on a free port, the server setting pointed at it, then a login
 * and the operating-data load as the app runs them.
 */
public final class StubRun {

    /**
     * The stub belongs to this run; the test stops it in its teardown.
     */
    final BackendServer server;

    /**
     * The order matters: the server setting comes before the login, and the login comes before the
     * load.
     */
    StubRun(String user, String password) throws Exception {
        server = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        device(app, server);
        login(app, user, password);
        ProductLoadViewModel load = new ProductLoadViewModel(app);
        load.setServiceTypeAndLoad(LoginViewModel.Screen.RESTAURANT);
        // Waits up to 10 s for the load to finish successfully.
        await(() -> load.getState().getValue() == ProductLoadViewModel.LoadState.HALT_SUCCESS);
    }

    /**
     * The device as a test finds it: the server setting (what the settings screen writes) pointed
     * at the stub, and a device id, which the login sends as its terminal.
     */
    public static void device(Context context, BackendServer server) throws ReflectiveOperationException {
        device(context);
        server(context, "http://127.0.0.1:" + server.getPort() + "/");
    }

    /** The device without a server: a fresh view model factory and a device id. */
    public static void device(Context context) throws ReflectiveOperationException {
        // the shared view model factory keeps the application of the test that made it
        Field shared = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        shared.setAccessible(true);
        shared.set(null, null);
        // A fixed device id means every run sends the same terminal.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
    }

    /** The server setting, as the settings screen writes it. */
    public static void server(Context context, String url) {
        // commit writes the setting before this method returns, so the next request already reads
        // the new address.
        context.getSharedPreferences("ApiSession", Context.MODE_PRIVATE).edit()
                .putString("serverUrl", url).commit();
    }

    /** Logs in the way the login screen does and waits until the login has gone through. */
    public static void login(Application app, String user, String password) {
        LoginViewModel login = new LoginViewModel(app);
        login.username.setValue(user);
        login.password.setValue(password);
        login.login();
        // Using Boolean.TRUE.equals also covers the value still being null before the answer
        // arrives.
        await(() -> Boolean.TRUE.equals(login.getLoggedIn().getValue()));
    }

    /** The intent as another activity gets it: through a parcel, as between processes. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound to the start before it is read back.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is returned to the pool, and the copy no longer needs it.
        parcel.recycle();
        return copy;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A table's order screen, once the lines it already has are read back. */
    static TableActivity openTable(int number, int people) {
        TableActivity table = Robolectric.buildActivity(TableActivity.class, new Intent(RuntimeEnvironment.getApplication(), TableActivity.class)
                .putExtra("table", new Product.ProductItem(number, true, "", people))).setup().get();
        // Waits until the dialog shown while the table's lines are read back has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return table;
    }

    static ArrayList<CompositeItem> items(TableActivity table) {
        // The order fragment is the one tagged "order" on the table screen.
        return ((TableOrderFragment) table.getSupportFragmentManager().findFragmentByTag("order")).getItems();
    }

    /** The row at position of a list on screen, laid out first. */
    public static View row(RecyclerView list, int position) {
        // Waits until the adapter holds the requested position.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // The list binds view holders only after a layout; in a 1000×4000 area the rows lower down
        // get holders too, and findViewHolderForAdapterPosition returns null for a row that was
        // not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A server on this machine, made the server setting, that answers every call with body once
     * gate opens, and then sets answered.
     */
    static HttpServer answering(String body, CountDownLatch gate, AtomicBoolean answered) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                // The handler thread waits here, so the client's request stays unanswered until
                // the gate opens.
                gate.await();
            } catch (InterruptedException e) {
                // Interruption is rethrown as an IOException, the only checked exception the
                // handler may throw.
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
            // answered is set after close, so the client may already have the body at this point.
            answered.set(true);
        });
        server.start();
        // The setting is left pointing at this server, so the caller has to point it back at the
        // stub afterwards.
        server(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** The lines the stub holds on a pad, as it received them. */
    @SuppressWarnings("unchecked")
    static Collection<JsonObject> received(BackendServer server, int pad) throws ReflectiveOperationException {
        // Reads the stub's private fields "restaurant", "pads" and "items" by name, so renaming
        // any of them breaks this method.
        Map<Integer, ?> pads = (Map<Integer, ?>) field(field(server, "restaurant"), "pads");
        return ((Map<String, JsonObject>) field(pads.get(pad), "items")).values();
    }

    /** A field of the stub's own state, which it shows to no client. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Volley delivers, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        // 400 rounds of 25 ms give about 10 s. A condition that already holds returns at once
        // without running the looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interruption ends the test as a failure.
                throw new AssertionError(e);
            }
        }
        // Fails when the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
