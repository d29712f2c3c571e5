package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

public final class Feature extends k1_2 implements N1_2 {
    static final Feature defaultInstance = new Feature();
    private int bits;
    private int kindCode;
    private boolean enabled;
    private byte memoizedIsInitialized = 2;
    private String name = "";
    private String value = "";

    static {
        k1_2.A(Feature.class, defaultInstance);
    }

    private Feature() {
    }

    public static Feature getDefaultInstance() {
        return defaultInstance;
    }

    // Operation dispatch for the message runtime; any other operation stores the initialization flag.
    @Override
    protected final Object G(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                return k1_2.x(defaultInstance, "", new Object[]{"", "", "", ModeVerifier.INSTANCE, "", ""});
            case 3:
                return new Feature();
            case 4:
                return new FeatureBuilder(null);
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

    public final String getValue() {
        return this.value;
    }

    public final String getName() {
        return this.name;
    }

    public final int getKind() {
        int result = ModeMapper.fromNumber(this.kindCode);
        if (result == 0) {
            return 1;
        }
        return result;
    }
}
