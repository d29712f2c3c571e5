/*
 * Reads NFC tags in reader mode and turns the text of the first NDEF record into either a numeric
 * lobby code or a message for the host, which receives them through ReaderListener. Tag results
 * are not passed on directly: onTagDiscovered writes them into the activity-scoped NfcViewModel,
 * and the LiveData observers set up in onViewCreated forward non-zero codes and non-empty texts to
 * the listener and refresh the title and retry button from the NFC status. Reading starts on
 * resume, on the scan button and whenever readerEnabled turns true; it stops on pause and after a
 * valid code is read. While the stored code passes LobbyActivity.isValidNumber, further tags are
 * ignored.
 */
package app.sale;

import android.content.Context;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.telvorio.midas.activities.lobby.LobbyActivity;

import app.resource.ids.AppStrings;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.binding.ItemButtonBinding;

public class NfcReaderFragment extends Fragment {

    public static final String TAG = "f0";

    /**
     * Keyed on the activity and set in onViewCreated, so startReading and the tag callback rely on
     * the view having been created first.
     */
    private @Nullable NfcViewModel nfcViewModel;
    private @Nullable ItemButtonBinding binding;
    /**
     * Null on a device without NFC; startReading reports UNAVAILABLE in that case.
     */
    private @Nullable NfcAdapter nfcAdapter;
    /**
     * Either the activity or the parent fragment; cleared on detach.
     */
    private @Nullable ReaderListener listener;

    /**
     * onTagText receives only non-empty messages (read errors and invalid-tag notices);
     * onLobbyCode receives only codes above zero.
     */
    public interface ReaderListener {
        void onTagText(@NonNull String text);

        void onLobbyCode(int code);
    }

    public @NonNull static NfcReaderFragment newInstance() {
        return new NfcReaderFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The activity is checked first, so it wins when both it and the parent fragment implement
        // the interface; a host with neither fails here at attach rather than at the first tag.
        if (context instanceof ReaderListener) {
            listener = (ReaderListener) context;
        } else if (getParentFragment() != null && getParentFragment() instanceof ReaderListener) {
            listener = (ReaderListener) getParentFragment();
        } else {
            throw new RuntimeException(context + " must implement " + ReaderListener.class.getSimpleName());
        }
    }

    @Override
    public @NonNull View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NfcManager nfcManager = (NfcManager) requireContext().getSystemService(Context.NFC_SERVICE);
        nfcAdapter = nfcManager.getDefaultAdapter();
        binding = ItemButtonBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);

        binding.button.setOnClickListener(this::onScanClick);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        nfcViewModel.getNfcState().removeObservers(getViewLifecycleOwner());
        nfcViewModel.getLobbyCode().removeObservers(getViewLifecycleOwner());
        nfcViewModel.getTagText().removeObservers(getViewLifecycleOwner());
        binding.button.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Clears the code and text and sets readerEnabled back to true, so the next user of the
        // shared view model starts with nothing pending.
        if (nfcViewModel != null) nfcViewModel.reset();
    }

    @Override
    @MainThread
    public void onPause() {
        super.onPause();
        // Reader mode is enabled on the activity, so it is turned off here; onResume turns it on
        // again through startReading.
        if (nfcAdapter != null) nfcAdapter.disableReaderMode(requireActivity());
    }

    @Override
    @MainThread
    public void onResume() {
        super.onResume();
        // startReading re-checks the adapter each time, so enabling NFC in system settings and
        // coming back moves the status to ENABLED.
        startReading();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same instance is shared with anything else that uses the activity as owner, and it
        // outlives this fragment's view.
        nfcViewModel = new ViewModelProvider(requireActivity()).get(NfcViewModel.class);

        nfcViewModel.getNfcState().observe(getViewLifecycleOwner(), this::updateNfcState);
        nfcViewModel.getLobbyCode().observe(getViewLifecycleOwner(), this::dispatchLobbyCode);
        nfcViewModel.getTagText().observe(getViewLifecycleOwner(), this::dispatchTagText);
        // reset() enables the reader again once the code read is done with, e.g. when its sheet
        // closes; reading then resumes without the fragment resuming.
        nfcViewModel.getReaderEnabled().observe(getViewLifecycleOwner(), enabled -> {
            // LiveData hands the current value to a new observer once the view starts;
            // readerEnabled begins as true, so reading is also started from here.
            if (enabled) startReading();
        });
    }

    /**
     * The button is visible only in the DISABLED state; pressing it re-checks the adapter and
     * starts reading if NFC is now on.
     */
    private void onScanClick(@NonNull View view) {
        startReading();
    }

    /**
     * DISABLED shows its message and the retry button, ENABLED shows the ready title and hides the
     * button, and any other status shows the unavailable message.
     */
    private void updateNfcState(@NonNull NfcViewModel.NfcStatus status) {
        if (status == NfcViewModel.NfcStatus.DISABLED) {
            binding.title.setText(AppStrings.nfc_disabled);
            binding.button.setVisibility(View.VISIBLE);
        } else if (status == NfcViewModel.NfcStatus.ENABLED) {
            binding.title.setText(AppStrings.nfc_ready);
            binding.button.setVisibility(View.GONE);
        } else {
            binding.title.setText(AppStrings.nfc_unavailable);
            binding.button.setVisibility(View.GONE);
        }
    }

    private void dispatchLobbyCode(Integer code) {
        // Zero is the cleared value from the initial state and reset(), so it never reaches the
        // listener.
        if (code > 0) listener.onLobbyCode(code);
    }

    private void dispatchTagText(String text) {
        // An empty string is the cleared state and is not forwarded.
        if (!TextUtils.isEmpty(text)) listener.onTagText(text);
    }

    /*
     * NFC
     */

    private void startReading() {
        // No adapter gives UNAVAILABLE, an adapter that is switched off gives DISABLED, and only
        // an enabled adapter gets reader mode.
        if (nfcAdapter == null) {
            nfcViewModel.setNfcState(NfcViewModel.NfcStatus.UNAVAILABLE);
        } else if (!nfcAdapter.isEnabled()) {
            nfcViewModel.setNfcState(NfcViewModel.NfcStatus.DISABLED);
        } else {
            nfcViewModel.setNfcState(NfcViewModel.NfcStatus.ENABLED);
            binding.title.setText(AppStrings.nfc_ready);
            enableReaderMode();
        }
    }

    private void enableReaderMode() {
        Bundle bundle = new Bundle();
        // Milliseconds between the platform's checks that the tag is still in the field.
        bundle.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 250);

        // A new flag for each enable call, captured by the callback, so a tag arriving while
        // another is still being decoded is dropped.
        AtomicBoolean tagInProgress = new AtomicBoolean(false);
        nfcAdapter.enableReaderMode(requireActivity(), tag -> onTagDiscovered(tagInProgress, tag),
                NfcAdapter.FLAG_READER_NFC_A |
                        NfcAdapter.FLAG_READER_NFC_B |
                        NfcAdapter.FLAG_READER_NFC_F |
                        NfcAdapter.FLAG_READER_NFC_V |
                        NfcAdapter.FLAG_READER_NFC_BARCODE |
                        NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS,
                bundle);
    }

    private void onTagDiscovered(@NonNull AtomicBoolean tagInProgress, @NonNull Tag tag) {
        // Two gates: the per-session flag, and canAcceptTag, which refuses tags while a valid code
        // waits in the view model.
        if (!tagInProgress.get() && nfcViewModel.canAcceptTag()) {
            tagInProgress.set(true);
            Ndef ndefTag = Ndef.get(tag);
            // Ndef.get returns null for a tag without NDEF support, and that case leads to the
            // unsupported-tag message below.
            NdefMessage ndefMsg = ndefTag != null ? ndefTag.getCachedNdefMessage() : null;
            if (ndefMsg != null) {
                // Logs the whole message as decimal byte values.
                Log.d(TAG, toDecimalString(ndefMsg.toByteArray()));

                NdefRecord[] records = ndefMsg.getRecords();
                // Only the first record is read; it is treated as a text record: status byte,
                // language code, then the text.
                byte[] payload = records.length > 0 ? records[0].getPayload() : null;
                // The status byte must exist and the language length it declares must fit; e.g.
                // status 0x02 needs at least 3 bytes, and a payload of exactly 3 bytes yields
                // empty text.
                if (payload == null || payload.length == 0 || (payload[0] & 0x3F) + 1 > payload.length) {
                    nfcViewModel.setTagText("N\u00e3o foi poss\u00edvel ler a etiqueta NFC.");
                    // The flag is cleared on every exit path so the next tag can be handled.
                    tagInProgress.set(false);
                    return;
                }
                // Bit 7 of the status byte selects the encoding: 0x02 gives UTF-8, 0x82 gives
                // UTF-16.
                String encoding = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";

                // Bits 0 to 5 of the status byte hold the length of the language code.
                int languageLength = payload[0] & 0x3F;

                try {
                    // Skips the status byte and language code; e.g. payload 0x02 'e' 'n' '1' '2'
                    // '3' gives offset 3, length 3, text "123".
                    String text = new String(payload, languageLength + 1, payload.length - languageLength - 1, encoding);
                    if (LobbyActivity.isValidNumberText(text)) {
                        // Reader mode is switched off before the code is published, so no further
                        // tags arrive while the host handles it.
                        nfcAdapter.disableReaderMode(requireActivity());
                        nfcViewModel.setLobbyCode(Integer.parseInt(text));
                    } else {
                        // Text longer than 20 characters is cut to its first 20 plus "..." before
                        // it is put into the message.
                        String value = text.length() > 20 ? text.substring(0, 20) + "..." : text;
                        nfcViewModel.setTagText(getString(AppStrings.nfc_tag_invalid, value));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Reports the same fixed read-error message as a malformed payload.
                    nfcViewModel.setTagText("N\u00e3o foi poss\u00edvel ler a etiqueta NFC.");
                }
                tagInProgress.set(false);
            } else {
                // Reached when the tag has no Ndef support or no cached message.
                nfcViewModel.setTagText("Etiqueta NFC n\u00e3o suportada");
                tagInProgress.set(false);
            }
        }
    }

    /**
     * Appends each signed byte's decimal value with no separator; e.g. {1, -2, 30} becomes
     * "1-230".
     */
    static @NonNull String toDecimalString(@NonNull byte[] data) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        for (byte b : data) sb.append(b);
        return sb.toString();
    }
}
