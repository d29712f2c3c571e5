package app.session;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Lobby exit state shared by the activity and its code tab: whether the exit sheet is closed,
 * which asks the code field for focus again, and whether input is enabled (no check running).
 */
public class SessionViewModel extends ViewModel {

    public final MutableLiveData<Boolean> braviVexClosed = new MutableLiveData<>(false);

    /**
     * This is the same LiveData as braviVexClosed, not a copy, so every close posted there is also
     * a focus request.
     */
    public final LiveData<Boolean> focusRequested = braviVexClosed;

    /**
     * This is a plain field, so nothing is told when it changes.
     */
    public boolean inputEnabled = true;
}
