package com.telvorio.midas.activities.lobby;

import com.telvorio.midas.activities.StubRun;

import android.app.Application;
import android.content.Context;

import app.payment.AppSettings;
import stubs.backend.BackendServer;

/**
 * The device as the lobby tests find it: the server address and the establishment and terminal ids
 * the settings screen writes, and a lobby login against the stub.
 */
final class LobbyTestSupport {

    private LobbyTestSupport() {
    }

    /**
     * Writes the ids where the settings screen keeps them. commit, unlike apply, writes
     * synchronously, so an activity built afterwards reads them.
     */
    static void configure(Context context, BackendServer backend, int establishment, int terminal) throws ReflectiveOperationException {
        StubRun.device(context, backend);
        context.getSharedPreferences("ApiSession", Context.MODE_PRIVATE).edit()
                .putInt("establishmentId", establishment)
                .putInt("terminalId", terminal)
                .commit();
    }

    /** Logs in as the lobby user the way the login screen does; waiter is the chosen employee (0 = none). */
    static void login(Application app, int waiter) {
        StubRun.login(app, "PORTARIA", "portaria1");
        // The settings take the chosen employee and interval between edit() and save(), in the
        // same order the login screen uses.
        AppSettings settings = new AppSettings(app);
        settings.edit();
        settings.setRequestEmployee("A");
        settings.setCode(waiter);
        settings.setIntervalStart(1);
        settings.setIntervalEnd(999);
        settings.save();
    }
}
