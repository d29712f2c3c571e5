/*
 * Clears the shared view model's error message when the fragment's Snackbar is dismissed, so a
 * later observe does not show that message again.
 */
package app.client;

import com.google.android.material.snackbar.Snackbar;

class SnackbarDismissCallback extends Snackbar.Callback {
    final DocumentFragment fragment;

    SnackbarDismissCallback(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        super.onDismissed(transientBottomBar, event);
        DocumentFragment.getViewModel(fragment).setErrorMessage("");
    }
}
