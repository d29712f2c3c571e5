package com.telvorio.midas.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.BackendServer;

/**
 * The start command of the README, not a test: brings the stub back-end up on localhost, points
 * the server setting at it, launches MainActivity from the launcher intent and writes the screen
 * it shows to target/main-activity.png. Its name is outside the test patterns: it runs only when
 * named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, and the chosen port is printed at the end.
        BackendServer backend = BackendServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        StubRun.device(context, backend);

        // visible() attaches the window, so the decor view gets laid out with a real size.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, MainActivityTest.launcher(context)).setup().visible().get();
        // Runs the posted work and the first layout before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap refuses a width or height of 0, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity is up against http://127.0.0.1:" + backend.getPort() + "/; screen in " + png.getAbsolutePath());
        backend.stop();
    }
}
