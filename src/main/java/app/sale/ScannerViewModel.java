/*
 * Holds scanner state shared between the scanner fragment and its activity: permission state,
 * torch, scan and camera flags, the last message, the selected lobby id and a count of matching
 * reads. Each change to the count pushes limitReached, so observers react as soon as the count
 * reaches ten.
 */
package app.sale;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Objects;

public class ScannerViewModel extends ViewModel {

    public final MutableLiveData limitReached;
    public final MutableLiveData scanEnabled;
    private final MutableLiveData cameraActive;
    private final MutableLiveData torchEnabled;
    private final MutableLiveData permissionState;
    private final MutableLiveData message;
    private int selectedLobbyId = 0;
    /**
     * Counts matching reads; limitReached mirrors whether the count is at least 10.
     */
    private int attempts = 0;

    public ScannerViewModel() {
        this.permissionState = new MutableLiveData(PermissionState.PENDING);
        torchEnabled = new MutableLiveData(false);
        limitReached = new MutableLiveData(false);
        scanEnabled = new MutableLiveData(false);
        cameraActive = new MutableLiveData(false);
        message = new MutableLiveData("");
    }

    public MutableLiveData getPermissionState() {
        return permissionState;
    }

    public LiveData getLastMessage() {
        return message;
    }

    public MutableLiveData getTorchEnabled() {
        return torchEnabled;
    }

    public MutableLiveData getLimitReached() {
        return limitReached;
    }

    public int getSelectedLobbyId() {
        return selectedLobbyId;
    }

    public MutableLiveData getScanEnabled() {
        return scanEnabled;
    }

    public MutableLiveData getCameraActive() {
        return cameraActive;
    }

    /**
     * LiveData setValue must run on the main thread, so callers must be on it.
     */
    public void recordAttempt() {
        this.attempts += 1;
        // Example: the tenth call moves attempts from 9 to 10 and sets limitReached to true.
        this.limitReached.setValue(this.isAttemptLimitReached());
    }

    public boolean isAttemptLimitReached() {
        return this.attempts >= 10;
    }

    public  void resetAttempts() {
        this.attempts = 0;
        this.limitReached.setValue(this.isAttemptLimitReached());
    }

    /**
     * Returns every flag to its start value. A true scanEnabled asks an observing fragment to bind
     * the camera.
     */
    public void reset() {
        setSelectedLobbyId(0);
        resetAttempts();
        setScanEnabled(true);
        setCameraActive(false);
    }

    public void setPermissionState(PermissionState state) {
        this.permissionState.setValue(state);
    }

    public void setMessage(String message) {
        // Equal messages are dropped, so observers see a repeat only after a different message has
        // come in between.
        if (!Objects.equals(this.message.getValue(), message)) {
            this.message.setValue(message);
        }
    }

    public void setSelectedLobbyId(int id) {
        this.selectedLobbyId = id;
    }

    public void setScanEnabled(boolean enable) {
        this.scanEnabled.setValue(enable);
    }

    public void setCameraActive(boolean active) {
        this.cameraActive.setValue(active);
    }

    public void toggleTorch() {
        // A missing value becomes false rather than being flipped.
        if(this.torchEnabled.getValue() == null) {
            this.torchEnabled.setValue(false);
        } else {
            this.torchEnabled.setValue(!(Boolean) this.torchEnabled.getValue());
        }
    }

    public enum PermissionState {
        PENDING,
        REFUSED_NOW,
        REFUSED_FOREVER,
        GRANTED,
        ERROR;
    };
}
