/*
 * Resets the sheet's error message to empty when a snackbar closes; showMessage ignores empty
 * messages.
 */
package app.product;

import com.google.android.material.snackbar.Snackbar;

class SnackbarCallback extends Snackbar.Callback {
    final OrderPadsSheet sheet;

    SnackbarCallback(OrderPadsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onDismissed(Snackbar sb, int event) {
        OrderPadsSheet.getViewModel(sheet).setErrorMessage("");
    }
}
