package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f1_2;

public final class DetectorOptionsBuilder extends f1_2 implements N1_2 {
    DetectorOptionsBuilder(BuilderFactory builderFactory) {
        super(DetectorOptions.zzb);
    }

    public final DetectorOptionsBuilder setBarcodeList(BarcodeListBuilder barcodeListBuilder) {
        s();
        ((DetectorOptions) this.m).setBarcodeList((BarcodeList) barcodeListBuilder.d());
        return this;
    }

    public final DetectorOptionsBuilder setFormat(J0_2 j0_2) {
        s();
        ((DetectorOptions) this.m).setFormat(j0_2);
        return this;
    }
}
