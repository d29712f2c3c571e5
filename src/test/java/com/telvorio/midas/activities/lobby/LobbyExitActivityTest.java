/*
 * Robolectric tests that drive LobbyExitActivity against a BackendServer started on a free port,
 * with establishment 1, terminal 1 and waiter 1 set up first. Each test types a code, clicks
 * submit and reads the bottom sheet tagged LobbyExitBottomDialog. check() waits for that sheet and
 * summary() reads its subtitle, so the tests compare whole status lines. Teardown shuts down
 * CameraX's provider before it stops the server.
 */
package com.telvorio.midas.activities.lobby;

import static com.telvorio.midas.activities.StubRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.resource.ids.AppStrings;
import app.resource.ids.ViewIds;
import stubs.backend.BackendServer;
import stubs.device.ImageFileCamera;

/**
 * The lobby exit against the stub: a typed order pad code is checked, released when paid, and the
 * sheet shows the status until its countdown closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyExitActivityTest {

    private BackendServer backend;
    private Application app;
    private LobbyExitActivity activity;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 asks for a free port, and each test starts its own server, so a pad released in
        // one test is still open in the next.
        backend = BackendServer.start(0);
        LobbyTestSupport.configure(app, backend, 1, 1);
        LobbyTestSupport.login(app, 1);
        // A back camera with no frames; the code tab was the one used last.
        ImageFileCamera.install(app, null);
        // This is written before the activity is built, so the stored scan mode is already there
        // when setup() creates it.
        app.getSharedPreferences("ApiSession", 0).edit().putString("scanMode", "FORM").commit();
        activity = Robolectric.buildActivity(LobbyExitActivity.class).setup().get();
        // Runs main-thread work posted during startup, so the views are ready before a test
        // touches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopBackend() throws Exception {
        // Shuts down CameraX's process-wide provider, so the next test's camera install starts
        // from nothing.
        ProcessCameraProvider.shutdown().get();
        backend.stop();
    }

    private DialogFragment check(String code) throws InterruptedException {
        TextInputLayout layout = activity.findViewById(ViewIds.INPUT_LAYOUT);
        layout.getEditText().setText(code);
        activity.findViewById(ViewIds.SUBMIT_BUTTON).performClick();
        // The status comes back from the HTTP stub, so the sheet appears some time after the
        // click; await polls until the fragment is added.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("LobbyExitBottomDialog") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LobbyExitBottomDialog");
    }

    private static String summary(DialogFragment sheet) {
        return ((TextView) sheet.getDialog().findViewById(ViewIds.subtitle)).getText().toString();
    }

    @Test
    public void aPaidPadIsReleasedAndTheSheetClosesAfterItsCountdown() throws Exception {
        DialogFragment sheet = check("102");
        assertEquals("Comanda 102: " + app.getString(AppStrings.statusReleased), summary(sheet));

        // Advances the paused main looper by 11 seconds and runs every delayed message due in that
        // span, which must include the sheet's dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LobbyExitBottomDialog"));

        // The stub keeps its state within a test: once 102 is released, checking it again reports
        // it as not found.
        assertEquals("Comanda 102: " + app.getString(AppStrings.statusNotFound), summary(check("102")));
    }

    @Test
    public void anUnpaidPadIsPendingPayment() throws Exception {
        assertEquals("Comanda 101: " + app.getString(AppStrings.statusPendingPayment), summary(check("101")));
    }

    @Test
    public void anEmptiedCodeIsRefusedBeforeAnyRequest() {
        TextInputLayout layout = activity.findViewById(ViewIds.INPUT_LAYOUT);
        layout.getEditText().setText("102");
        // Typing and then clearing makes the field pass through an edit to empty, not stay an
        // untouched blank.
        layout.getEditText().setText("");
        activity.findViewById(ViewIds.SUBMIT_BUTTON).performClick();
        // There is one idle and no await, so the error must be set and no sheet added without
        // waiting for any reply.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(((TextInputLayout) activity.findViewById(ViewIds.INPUT_LAYOUT)).getError());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LobbyExitBottomDialog"));
    }

    @Test
    public void backIsHeldWhileACheckRunsAndLeavesOnceItIsDone() throws Exception {
        TextInputLayout layout = activity.findViewById(ViewIds.INPUT_LAYOUT);
        layout.getEditText().setText("101");
        activity.findViewById(ViewIds.SUBMIT_BUTTON).performClick();
        // Back is pressed before the await, while the check is still in flight.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());

        await(() -> activity.getSupportFragmentManager().findFragmentByTag("LobbyExitBottomDialog") != null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
