package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f1_2;

public final class ExtraBuilder extends f1_2 implements N1_2 {
    ExtraBuilder(ConstructorMarker marker) {
        super(Extra.defaultInstance);
    }
}
