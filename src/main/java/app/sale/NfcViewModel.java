/*
 * Holds the NFC reading state shared by NfcReaderFragment and its host: status, last lobby code,
 * last tag message and a flag that restarts reading. Zero and the empty string mean nothing is
 * pending; reset() restores them and sets readerEnabled to true.
 */
package app.sale;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telvorio.midas.activities.lobby.LobbyActivity;

public class NfcViewModel extends ViewModel {

    private final @NonNull MutableLiveData<Integer> lobbyCode = new MutableLiveData<>(0);
    private final @NonNull MutableLiveData<NfcStatus> nfcState = new MutableLiveData<>(NfcStatus.UNAVAILABLE);
    private final @NonNull MutableLiveData<String> tagText = new MutableLiveData<>("");
    private final @NonNull MutableLiveData<Boolean> readerEnabled = new MutableLiveData<>(true);

    public enum NfcStatus {
        UNAVAILABLE,
        DISABLED,
        ENABLED
    }

    public @NonNull MutableLiveData<String> getTagText() {
        return tagText;
    }

    public @NonNull MutableLiveData<NfcStatus> getNfcState() {
        return nfcState;
    }

    public @NonNull MutableLiveData<Integer> getLobbyCode() {
        return lobbyCode;
    }

    public @NonNull MutableLiveData<Boolean> getReaderEnabled() {
        return readerEnabled;
    }

    public void reset() {
        setLobbyCode(0);
        setTagText("");
        readerEnabled.setValue(true);
    }

    public void setTagText(@NonNull String text) {
        // An unchanged message is not set again, so the same text twice in a row reaches observers
        // once.
        if (!tagText.getValue().equals(text))
            tagText.setValue(text);
    }

    public void setNfcState(@NonNull NfcStatus state) {
        nfcState.setValue(state);
    }

    public void setLobbyCode(int code) {
        // postValue lets the reader callback call this off the main thread; the value arrives
        // later on the main thread, and of several quick posts only the last is delivered.
        lobbyCode.postValue(code);
    }

    public boolean canAcceptTag() {
        // Tags are accepted only while the stored code fails LobbyActivity.isValidNumber.
        return !LobbyActivity.isValidNumber(lobbyCode.getValue());
    }
}
