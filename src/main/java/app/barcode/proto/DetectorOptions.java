package app.barcode.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J0_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.J2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.N1_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.k1_2;

public final class DetectorOptions extends k1_2 implements N1_2 {
    static final DetectorOptions zzb = new DetectorOptions();
    int zzd;
    BarcodeList zzj;
    private J2_2 zzl;
    private String zze = "";
    J0_2 zzf = J0_2.m;
    private int zzg = 10;
    private float zzh = 0.5f;
    private float zzi = 0.05f;
    private int zzk = 1;
    private int zzm = 320;
    private int zzn = 4;
    private int zzo = 2;

    static {
        k1_2.A(DetectorOptions.class, zzb);
    }

    private DetectorOptions() {
    }

    public static DetectorOptionsBuilder newBuilder() {
        return (DetectorOptionsBuilder) zzb.h();
    }

    final void setBarcodeList(BarcodeList barcodeList) {
        barcodeList.getClass();
        this.zzj = barcodeList;
        this.zzd |= 32;
    }

    final void setFormat(J0_2 j0_2) {
        j0_2.getClass();
        this.zzd |= 2;
        this.zzf = j0_2;
    }

    // Answers the protobuf runtime's requests, selected by ordinal.
    @Override
    protected final Object G(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new DetectorOptions();
            }
            if (i2 != 4) {
                return i2 != 5 ? null : zzb;
            }
            return new DetectorOptionsBuilder(null);
        }
        Object[] objArr = {"", "", "", "", "", "", "", "", "", "", "", ""};
        return k1_2.x(zzb, "", objArr);
    }
}
