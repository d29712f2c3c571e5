package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f1_2;

public final class ScanRequestBuilder extends f1_2 implements N1_2 {
    ScanRequestBuilder(ScanRequestBuilderParent scanRequestBuilderParent) {
        super(ScanRequest.zzb);
    }

    public final ScanRequestBuilder setOptions(DetectorOptionsBuilder detectorOptionsBuilder) {
        s();
        ScanRequest.setOptions((ScanRequest) this.m, (DetectorOptions) detectorOptionsBuilder.d());
        return this;
    }

    public final ScanRequestBuilder setRequestSource(RequestSource requestSource) {
        s();
        ScanRequest.setRequestSource((ScanRequest) this.m, (RequestOptions) requestSource.d());
        return this;
    }
}
