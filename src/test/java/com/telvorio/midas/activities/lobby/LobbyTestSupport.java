package com.telvorio.midas.activities.lobby;

import com.telvorio.midas.activities.StubRun;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;


import java.util.function.BooleanSupplier;

import app.payment.AppSettings;
import app.product.LoginViewModel;
import stubs.backend.BackendServer;

/**
 * The device as the lobby tests find it: the server address and the establishment and terminal ids
 * the settings screen writes, and a lobby login against the stub.
 */
final class LobbyTestSupport {

    private LobbyTestSupport() {
    }

    static void configure(Context context, BackendServer backend, int establishment, int terminal) throws ReflectiveOperationException {
        StubRun.device(context, backend);
        context.getSharedPreferences("ApiSession", Context.MODE_PRIVATE).edit()
                .putInt("establishmentId", establishment)
                .putInt("terminalId", terminal)
                .commit();
    }

    /** Logs in as the lobby user the way the login screen does; waiter is the chosen employee (0 = none). */
    static void login(Application app, int waiter) throws InterruptedException {
        LoginViewModel login = new LoginViewModel(app);
        login.username.setValue("PORTARIA");
        login.password.setValue("portaria1");
        login.login();
        await(() -> Boolean.TRUE.equals(login.getLoggedIn().getValue()));
        AppSettings settings = new AppSettings(app);
        settings.edit();
        settings.setRequestEmployee("A");
        settings.setCode(waiter);
        settings.setIntervalStart(1);
        settings.setIntervalEnd(999);
        settings.save();
    }

    /** Volley answers on the main looper: idles it until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
