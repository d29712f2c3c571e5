package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

public final class Metadata extends k1_2 implements N1_2 {
    static final Metadata defaultInstance = new Metadata();
    private int bits;
    private byte memoizedIsInitialized = 2;
    private String label = "";
    private String description = "";

    static {
        k1_2.A(Metadata.class, defaultInstance);
    }

    private Metadata() {
    }

    public static Metadata getDefaultInstance() {
        return defaultInstance;
    }

    // Operation dispatch for the message runtime; any other operation stores the initialization flag.
    @Override
    protected final Object G(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                return k1_2.x(defaultInstance, "", new Object[]{"", "", ""});
            case 3:
                return new Metadata();
            case 4:
                return new MetadataBuilder(null);
            case 5:
                return defaultInstance;
            default:
                byte initialized;
                if (arg0 == null) {
                    initialized = (byte) 0;
                } else {
                    initialized = (byte) 1;
                }
                this.memoizedIsInitialized = initialized;
                return null;
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getDescription() {
        return this.description;
    }
}
