package stubs.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stands in for the device's NFC reader, on Robolectric's NFC support: the adapter is there and
 * switched on, and a tag holding one NDEF text record is handed to the reader-mode callback the
 * app registered, as the reader does when a tag comes near.
 */
public final class NfcTagReader {

    public static void install(Context context) {
        ((ShadowPackageManager) Shadow.extract(context.getPackageManager()))
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        ((ShadowNfcAdapter) Shadow.extract(NfcAdapter.getDefaultAdapter(context))).setEnabled(true);
    }

    public static void touch(Context context, String text) {
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(NdefRecord.createTextRecord("pt-BR", text)));
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 144);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, 1);
        ndef.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        // Every touched tag has the same id here, whereas real tags each carry their own.
        Tag tag = Tag.createMockTag(new byte[]{4, 1, 2, 3}, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 0);
        ((ShadowNfcAdapter) Shadow.extract(NfcAdapter.getDefaultAdapter(context))).dispatchTagDiscovered(tag);
    }
}
