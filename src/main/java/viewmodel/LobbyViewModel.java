package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Lobby entrance state that outlives its steps: whether the current step is busy, which holds the
 * back gesture.
 */
public class LobbyViewModel extends ViewModel {

    public boolean loading = false;
}
