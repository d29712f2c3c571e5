package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r1_2;

public final class Tag extends k1_2 implements N1_2 {
    static final Tag defaultInstance = new Tag();
    private int bits;
    private r1_2 entries;
    private String name;

    static {
        k1_2.A(Tag.class, defaultInstance);
    }

    private Tag() {
        this.name = "";
        this.entries = k1_2.u();
    }

    // Operation dispatch for the message runtime; this message always reports itself initialized.
    @Override
    protected final Object G(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return k1_2.x(defaultInstance, "", new Object[]{"", "", "", TagEntry.class});
            case 3:
                return new Tag();
            case 4:
                return new TagBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
