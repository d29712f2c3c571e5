/*
 * Adds one back camera to Robolectric's camera service and sets up CameraX so that every
 * ImageAnalysis reads from Reader. Reader serves the image file's luminance, which install
 * converts once with the 299/587/114 weights.
 */
package stubs.device;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

/**
 * Stands in for the device's back camera. Robolectric's camera service gets one back camera with a
 * torch, CameraX runs over it with its Camera2 implementation, and every ImageAnalysis reads its
 * frames from an image file instead of the sensor: CameraX's own analysis pipeline takes them from
 * this reader and hands them to the app's analyzer, one after another while frames are closed.
 */
public final class ImageFileCamera {

    /** How many frames the camera has handed out since install. */
    public static volatile int frames;

    private static byte[] luminance;
    private static int width;
    private static int height;

    /** Adds the camera and points CameraX at it; null or a missing file gives a camera with no frames. */
    public static void install(Context context, File image) throws Exception {
        // CameraX keeps one provider a process: a camera installed before is let go first.
        ProcessCameraProvider.shutdown().get();
        frames = 0;
        luminance = null;
        if (image != null && image.isFile()) {
            BufferedImage picture = ImageIO.read(image);
            width = picture.getWidth();
            height = picture.getHeight();
            luminance = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = picture.getRGB(x, y);
                    luminance[y * width + x] = (byte) ((((rgb >> 16) & 255) * 299
                            + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000);
                }
            }
        }
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[]{
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        for (int format : new int[]{0x21, 0x22, 0x23}) {
            sizes.addOutputSize(format, new Size(1920, 1080));
            sizes.addOutputSize(format, new Size(320, 240));
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        ShadowCameraManager cameras = Shadow.extract(context.getSystemService(CameraManager.class));
        cameras.addCamera("0", characteristics);

        CameraXConfig camera2 = Camera2Config.defaultConfig();
        UseCaseConfigFactory.Provider defaults = camera2.getUseCaseConfigFactoryProvider(null);
        ProcessCameraProvider.configureInstance(CameraXConfig.Builder.fromConfig(camera2)
                .setUseCaseConfigFactoryProvider(c -> {
                    UseCaseConfigFactory factory = defaults.newInstance(c);
                    return (type, mode) -> {
                        MutableOptionsBundle config = MutableOptionsBundle.from(factory.getConfig(type, mode));
                        config.insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                                (w, h, format, depth, usage) -> new Reader(w, h, format, depth));
                        return config;
                    };
                }).build());
    }

    /** The sensor's output as CameraX's analysis pipeline reads it. */
    private static final class Reader implements ImageReaderProxy {
        private final ImageReader target;
        private OnImageAvailableListener listener;
        private Executor executor;
        private boolean closed;

        Reader(int w, int h, int format, int depth) {
            target = ImageReader.newInstance(w, h, format, depth);
        }

        private synchronized void frameReady() {
            if (!closed && listener != null && luminance != null) {
                OnImageAvailableListener l = listener;
                executor.execute(() -> l.onImageAvailable(this));
            }
        }

        @Override public synchronized ImageProxy acquireLatestImage() {
            if (closed || luminance == null) return null;
            // Hands out a new frame on every call while open, unlike a reader over a real
            // ImageReader, which returns null when no image is queued.
            frames++;
            return new Frame(this, frames);
        }
        @Override public ImageProxy acquireNextImage() { return acquireLatestImage(); }
        @Override public synchronized void close() { closed = true; target.close(); }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        /**
         * Reports the file's size and a fixed format, not the w, h and format CameraX passed in,
         * which a reader over a real ImageReader would report.
         */
        @Override public int getImageFormat() { return 0x23; }
        @Override public int getMaxImages() { return target.getMaxImages(); }
        @Override public Surface getSurface() { return target.getSurface(); }
        @Override public synchronized void setOnImageAvailableListener(OnImageAvailableListener l, Executor e) {
            listener = l;
            executor = e;
            frameReady();
        }
        @Override public synchronized void clearOnImageAvailableListener() { listener = null; }
    }

    /** One frame: the file's luminance as the Y plane of a YUV_420_888 image, grey chroma. */
    private static final class Frame implements ImageProxy {
        private final Reader reader;
        private final long timestamp;
        private Rect crop = new Rect(0, 0, width, height);

        Frame(Reader reader, long timestamp) {
            this.reader = reader;
            this.timestamp = timestamp;
        }

        /**
         * Closing a frame only offers the next one to the listener, whereas closing a real
         * ImageProxy releases its image.
         */
        @Override public void close() { reader.frameReady(); }
        @Override public Rect getCropRect() { return crop; }
        @Override public void setCropRect(Rect rect) { crop = rect; }
        @Override public int getFormat() { return 0x23; }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        /**
         * Returns no planes, unlike a real ImageProxy; only getImage carries the pixel data.
         */
        @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        @Override public ImageInfo getImageInfo() {
            return ImmutableImageInfo.create(TagBundle.emptyBundle(), timestamp, 0, new Matrix(), 0);
        }

        @Override public Image getImage() {
            byte[] chroma = new byte[(width / 2) * (height / 2)];
            Arrays.fill(chroma, (byte) 128);
            Image.Plane[] planes = {plane(luminance, width), plane(chroma, width / 2), plane(chroma, width / 2)};
            return new Image() {
                @Override public int getFormat() { return 0x23; }
                @Override public int getWidth() { return width; }
                @Override public int getHeight() { return height; }
                @Override public long getTimestamp() { return timestamp; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public Image.Plane[] getPlanes() { return planes; }
                @Override public void close() { }
            };
        }

        private static Image.Plane plane(byte[] data, int rowStride) {
            return new Image.Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
            };
        }
    }
}
