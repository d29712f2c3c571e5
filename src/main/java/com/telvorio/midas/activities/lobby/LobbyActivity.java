/*
 * Lobby screen with two cards that open the entrance and exit screens. When the settings report an
 * entry count above zero, a card opens its screen at once. Otherwise the waiters are loaded
 * through WaitersViewModel and a person picker is shown, and picking someone starts the screen if
 * the settings mode allows the picker. The ViewModel's loading, error and token-expired values
 * disable the cards, show a snackbar and open the token refresh. Back closes an open picker first
 * and otherwise must be pressed twice to leave.
 */
package com.telvorio.midas.activities.lobby;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.telvorio.midas.activities.MainActivity;

import app.binding.CardProgressToolbarBinding;
import app.order.AppUtils;
import app.order.SelectionDialogs;
import app.order.SelectionDialogs.SelectionCallback;
import app.payment.AppSettings;
import app.payment.OptionItem2;
import app.product.LoginViewModel;
import app.resource.ids.ColorIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

import java.util.List;

public class LobbyActivity extends AppCompatActivity {
    private WaitersViewModel viewModel;
    private CardProgressToolbarBinding binding;
    private Dialog dialog;
    private AppSettings settings;
    private Snackbar snackbar;
    /**
     * Kept in a field so onDestroy can remove the same instance; clearing the error after each
     * dismissal leaves an empty value that showMessage ignores.
     */
    private final Snackbar.Callback snackbarCallback = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            super.onDismissed(snackbar, event);

            viewModel.setError("");
        }
    };

    private void createSnackbar() {
        snackbar = Snackbar.make(binding.getRoot(), "", Snackbar.LENGTH_LONG);
        snackbar.addCallback(snackbarCallback);
    }

    /**
     * Accepts 1 to 999999 inclusive; 0, negatives and 1000000 fail.
     */
    public static boolean isValidNumber(int number) {
        return (number > 0) && (number <= 999999);
    }

    /**
     * Null or empty text gives false. So does text that parseInt rejects, such as "12a" or a
     * number beyond int range, and a parsed value out of range, such as "-5". "42" gives true.
     */
    public static boolean isValidNumberText(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return isValidNumber(Integer.parseInt(text));
            } catch (Exception unused) {
            }
        }

        return false;
    }

    private void launchIntent(Intent intent, OptionItem2 item) {
        startActivity(intent);
    }

    /**
     * The picker's selection starts the entrance screen; if showDialog does not show the picker,
     * nothing is started.
     */
    private void startEntranceIfAllowed(Intent intent, List<OptionItem2> items) {
        showDialog(items, item -> launchIntent(intent, item));
    }

    private void onEntryClicked(View view) {
        // The entrance card does nothing until the ViewModel reports it is configured.
        if (viewModel.isConfigured()) {
            final Intent intent = new Intent(getApplicationContext(), LobbyEntranceActivity.class);

            // With a positive entry count the picker is skipped; with zero the waiters are loaded
            // first and the screen opens only after one is picked.
            if (settings.getEntryCount() > 0) {
                startActivity(intent);
            } else {
                viewModel.loadWaiters(items -> startEntranceIfAllowed(intent, items));
            }
        }
    }

    private void startExitActivity(Intent intent, OptionItem2 item) {
        startActivity(intent);
    }

    private void checkExitPermission(Intent intent, List<OptionItem2> items) {
        showDialog(items, item -> startExitActivity(intent, item));
    }

    /**
     * The exit card follows the same entry-count rule as the entrance card, but without the
     * configuration check.
     */
    private void onExitClicked(View view) {
        final Intent intent = new Intent(getApplicationContext(), LobbyExitActivity.class);

        if (settings.getEntryCount() > 0) {
            startActivity(intent);
        } else {
            viewModel.loadWaiters(items -> checkExitPermission(intent, items));
        }
    }

    /**
     * Loading shows the progress bar, disables both cards and tints icons and text with the
     * disabled colour; when idle the icon tint is removed so the drawables show their own colours.
     */
    private void updateButtons(Boolean isLoading) {
        boolean isIdle = !isLoading;

        binding.progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding.cardTop.setEnabled(isIdle);
        binding.cardBottom.setEnabled(isIdle);

        int color = getResources()
                .getColor(isIdle ? ColorIds.card_enabled : ColorIds.card_disabled);

        if (isIdle) {
            binding.imageStart.getDrawable().setTintList(null);
            binding.imageEnd.getDrawable().setTintList(null);
        } else {
            AppUtils.tintDrawable(binding.imageStart.getDrawable(), color);
            AppUtils.tintDrawable(binding.imageEnd.getDrawable(), color);
        }

        binding.titleText.setTextColor(color);
        binding.subtitleText.setTextColor(color);
    }

    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The snackbar is created on first use and then reused with new text.
            if (snackbar == null) {
                createSnackbar();
            }

            snackbar.setText(message).show();
        }
    }

    private void onRefreshRequested(Boolean refresh) {
        // The flag is reset right after starting the refresh so the observer does not start it
        // again for the same expiry.
        if (refresh) {
            Intent intent = MainActivity.createIntent(getApplicationContext(), LoginViewModel.Screen.REFRESH_TOKEN);
            startActivity(intent);
            viewModel.setTokenExpired(false);
        }
    }

    private boolean onMenuItemClicked(MenuItem item) {
        if (item.getItemId() == ViewIds.action_waiters) {
            // From the menu the picker opens without a callback, so choosing a waiter starts no
            // screen.
            viewModel.loadWaiters(items -> showDialogFromList(items));
            return true;
        }

        return false;
    }

    private void showDialogFromList(List<OptionItem2> items) {
        showDialog(items, null);
    }

    public void showDialog(List<OptionItem2> waiters, SelectionCallback<OptionItem2> callback) {
        // The picker appears for the menu (no callback), in mode "I" (any case), or in mode "A"
        // with an entry count of 0. The card paths reach here only with a zero count, so for them
        // modes "I" and "A" both show it; in any other mode no picker appears and the screen is
        // not opened.
        if ((callback == null) ||
                settings.getMode().equalsIgnoreCase("I") ||
                (settings.getMode().equalsIgnoreCase("A") && (settings.getEntryCount() == 0))) {
            // The dialog is kept so that back presses and onDestroy can dismiss it.
            dialog = SelectionDialogs.showPersonPicker(this,
                    getApplicationContext(), waiters,  callback, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated straight into the binding's toolbar, and clicks go to its own
        // listener rather than through onOptionsItemSelected.
        binding.toolbar.inflateMenu(StringIds.menu_lobby);
        binding.toolbar.setOnMenuItemClickListener(this::onMenuItemClicked);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CardProgressToolbarBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        settings = new AppSettings(getApplicationContext());
        viewModel = new ViewModelProvider(this).get(WaitersViewModel.class);

        binding.cardTop.setOnClickListener(this::onEntryClicked);
        binding.cardBottom.setOnClickListener(this::onExitClicked);

        // The raw LiveData values are cast to their types, and each observer feeds one of the
        // handlers above.
        viewModel.getLoading().observe(this, loading -> updateButtons((Boolean) loading));
        viewModel.getError().observe(this, message -> showMessage((String) message));
        viewModel.getTokenExpired().observe(this, expired -> onRefreshRequested((Boolean) expired));

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // An open picker takes the first back press.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else if ((viewModel != null) && !viewModel.backPressedOnce) {
                    // Ask for a second press before leaving
                    viewModel.backPressedOnce = true;

                    Snackbar
                            .make(
                            binding.getRoot(),
                            "Pressione mais uma vez para sair",
                            Snackbar.LENGTH_SHORT
                    ).show();
                } else {
                    // Disabling this callback before dispatching again lets the next handler, by
                    // default the activity's own, finish the screen instead of coming back here.
                    setEnabled(false);

                    LobbyActivity.this.getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Returning to the screen resets the flag, so leaving again needs two presses; while
        // resumed there is no time limit between them, and the flag survives rotation because it
        // lives in the ViewModel.
        viewModel.backPressedOnce = false;
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the window goes away avoids a leaked-window error.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The callback is removed so the snackbar no longer calls back into the ViewModel.
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar.removeCallback(snackbarCallback);
        }

        binding.cardTop.setOnClickListener(null);
        binding.cardBottom.setOnClickListener(null);
        binding.toolbar.setOnMenuItemClickListener(null);

        viewModel.getLoading().removeObservers(this);
        viewModel.getError().removeObservers(this);
        viewModel.getTokenExpired().removeObservers(this);

        super.onDestroy();
    }
}
