package app.barcode.proto2;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.r1_2;

public final class ScanResultBuilder extends f1_2 implements N1_2 {
    ScanResultBuilder(ConstructorMarker marker) {
        super(ScanResult.defaultInstance);
    }

    public final ScanResultBuilder setItem(int index, Item div) {
        s();
        ScanResult instance = (ScanResult) this.m;
        div.getClass();
        r1_2 items = instance.items;
        // Copy the list first if it is not mutable.
        if (!items.a()) {
            instance.items = k1_2.v(items);
        }
        instance.items.set(index, div);
        return this;
    }
}
