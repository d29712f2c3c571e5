/*
 * Robolectric tests of LobbyExitActivity's capture tabs, with the camera fed from a test image
 * under /capture/ and NFC tags dispatched through NfcTagReader. setUp prepares the backend, the
 * login, the camera permission, ML Kit's context and the NFC adapter. Each test then calls open(),
 * which installs the camera before it builds the visible activity. A fragment lifecycle callback
 * records the frame count at the first fragment attach, so the barcode test can check how many
 * frames were handed out before the sheet came. Results are read from the sheet's order_pad_id
 * argument or from the snackbar text.
 */
package com.telvorio.midas.activities.lobby;

import static com.telvorio.midas.activities.StubRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.resource.ids.ViewIds;
import stubs.backend.BackendServer;
import stubs.device.ImageFileCamera;
import stubs.device.NfcTagReader;

/**
 * The exit screen's capture tabs with the device stand-ins: a pad's barcode in front of the camera
 * and a pad's NFC tag open the exit sheet for that pad; other codes are refused with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyExitCaptureTest {

    private BackendServer backend;
    private Application app;
    private LobbyExitActivity activity;
    /**
     * Stays zero until recorded; it then holds ImageFileCamera.frames at the first fragment attach
     * after open(), and a later attach never overwrites it.
     */
    private int sheetFrame;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(0);
        LobbyTestSupport.configure(app, backend, 1, 1);
        LobbyTestSupport.login(app, 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // What ML Kit's manifest provider does at app start; Robolectric starts no providers.
        MlKitContext.initializeIfNeeded(app);
        NfcTagReader.install(app);
    }

    @After
    public void tearDown() throws Exception {
        // CameraX keeps its camera for the process: later tests find none, as on a device without one.
        ProcessCameraProvider.shutdown().get();
        backend.stop();
    }

    private void open(String image) throws Exception {
        // The camera must be installed before the activity is built. Null gives a camera with no
        // frames, which is what the NFC tests use.
        ImageFileCamera.install(app, image == null ? null : new File(getClass().getResource("/capture/" + image).getFile()));
        activity = Robolectric.buildActivity(LobbyExitActivity.class).setup().visible().get();
        // The callback is registered after setup(), so fragments attached during setup are not
        // seen; passing false leaves child fragments out.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentAttached(FragmentManager fm, Fragment f, Context c) {
                        if (sheetFrame == 0) sheetFrame = ImageFileCamera.frames;
                    }
                }, false);
    }

    private Fragment sheet() {
        return activity.getSupportFragmentManager().findFragmentByTag("LobbyExitBottomDialog");
    }

    private String message() {
        // This is Material's Snackbar text view, which is null until a snackbar is shown.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void padBarcodeOpensTheSheetAfterTenIdenticalReads() throws Exception {
        open("pad-102.png");
        await(() -> sheet() != null);
        assertEquals(102, sheet().requireArguments().getInt("order_pad_id"));
        // Passes only if at least ten frames had been handed out when the first fragment attached;
        // a sheet that came from fewer reads fails it.
        assertTrue(sheetFrame >= 10);
    }

    @Test
    public void barcodeWithoutNumberIsRefused() throws Exception {
        open("not-a-pad.png");
        await(() -> message() != null);
        assertEquals("Código inválido: MESA-7", message());
        assertNull(sheet());
    }

    private void touchNfcTab(String text) throws Exception {
        open(null);
        ((TabLayout) activity.findViewById(ViewIds.tabLayout)).getTabAt(1).select();
        // Idles so the tab switch takes effect before the tag is dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        NfcTagReader.touch(activity, text);
    }

    @Test
    public void nfcTagWithPadNumberOpensTheSheetAndTheNextTagItsOwnOnceItCloses() throws Exception {
        touchNfcTab("102");
        await(() -> sheet() != null);
        assertEquals(102, sheet().requireArguments().getInt("order_pad_id"));

        ((DialogFragment) sheet()).requireDialog().findViewById(ViewIds.button).performClick();
        await(() -> sheet() == null);
        NfcTagReader.touch(activity, "103");
        await(() -> sheet() != null);
        assertEquals(103, sheet().requireArguments().getInt("order_pad_id"));
    }

    @Test
    public void nfcTagWithTextIsRefused() throws Exception {
        touchNfcTab("mesa sete");
        await(() -> message() != null);
        assertEquals("Etiqueta NFC inválida: mesa sete", message());
        assertNull(sheet());
    }
}
