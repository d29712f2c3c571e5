/*
 * A Robolectric shadow that makes BarcodeScanning.getClient return a scanner backed by ZXing.
 */
package stubs.device;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for ML Kit's barcode detector, whose model is native code that can't load on the JVM:
 * BarcodeScanning.getClient gives a scanner that reads the luminance plane of each frame with
 * ZXing's pure-Java decoders and reports what it finds as ML Kit barcodes.
 */
@Implements(BarcodeScanning.class)
public class ShadowBarcodeScanning {

    @Implementation
    protected static BarcodeScanner getClient(BarcodeScannerOptions options) {
        // The options are ignored, so every symbology ZXing reads is reported, unlike ML Kit,
        // which limits detection to the formats set.
        return new BarcodeScanner() {
            @Override public Task<List<Barcode>> process(InputImage image) {
                return Tasks.forResult(decode(image.getMediaImage()));
            }
            @Override public Task<List<Barcode>> process(Image image, int rotation) {
                return Tasks.forResult(decode(image));
            }
            @Override public Task<List<Barcode>> process(Image image, int rotation, Matrix matrix) {
                return Tasks.forResult(decode(image));
            }
            // These inputs throw here, while ML Kit's scanner accepts them.
            @Override public Task<List<Barcode>> process(MlImage image) { throw new UnsupportedOperationException(); }
            @Override public Task<List<Barcode>> process(Bitmap bitmap, int rotation) { throw new UnsupportedOperationException(); }
            @Override public Task<List<Barcode>> process(ByteBuffer b, int w, int h, int r, int f) { throw new UnsupportedOperationException(); }
            @Override public int getDetectorType() { return TYPE_BARCODE_SCANNING; }
            @Override public Feature[] getOptionalFeatures() { return new Feature[0]; }
            @Override public void close() { }
        };
    }

    private static List<Barcode> decode(Image image) {
        Image.Plane y = image.getPlanes()[0];
        ByteBuffer buffer = y.getBuffer().duplicate();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        try {
            // ZXing decodes one code per frame here, so the list holds at most one barcode, where
            // ML Kit can return several.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, y.getRowStride(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false))));
            int type = switch (ResultParser.parseResult(result).getType()) {
                case ADDRESSBOOK -> Barcode.TYPE_CONTACT_INFO;
                case EMAIL_ADDRESS -> Barcode.TYPE_EMAIL;
                case ISBN -> Barcode.TYPE_ISBN;
                case TEL -> Barcode.TYPE_PHONE;
                case PRODUCT -> Barcode.TYPE_PRODUCT;
                case SMS -> Barcode.TYPE_SMS;
                case TEXT -> Barcode.TYPE_TEXT;
                case URI -> Barcode.TYPE_URL;
                case WIFI -> Barcode.TYPE_WIFI;
                case GEO -> Barcode.TYPE_GEO;
                case CALENDAR -> Barcode.TYPE_CALENDAR_EVENT;
                default -> Barcode.TYPE_UNKNOWN;
            };
            // Only the members a caller reads are answered: type and value; the rest is unknown.
            BarcodeSource source = (BarcodeSource) Proxy.newProxyInstance(BarcodeSource.class.getClassLoader(),
                    new Class<?>[]{BarcodeSource.class}, (proxy, method, args) -> switch (method.getName()) {
                        // The format is always FORMAT_UNKNOWN, where ML Kit reports the detected
                        // symbology.
                        case "getFormat" -> Barcode.FORMAT_UNKNOWN;
                        case "getValueType" -> type;
                        case "getRawValue", "getDisplayValue" -> result.getText();
                        case "getRawBytes" -> result.getRawBytes();
                        default -> null;
                    });
            return Collections.singletonList(new Barcode(source));
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
    }
}
