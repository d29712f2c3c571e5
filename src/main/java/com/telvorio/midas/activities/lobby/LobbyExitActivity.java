/*
 * Runs the exit side of the lobby with a single ScanTabsFragment in the OUT direction, which is
 * added once on first creation. Scan, NFC and order-code callbacks open BraviVexSheet instances,
 * either with a plain code or with a payment release status. Two flags in SessionViewModel link
 * the parts: braviVexClosed is set false when a release sheet opens and true when a sheet reports
 * it has closed, and inputEnabled decides whether back is allowed.
 */
package com.telvorio.midas.activities.lobby;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.telvorio.midas.activities.MainActivity;

import app.binding.FragmentToolbarBinding;
import app.bravivex.BraviVexSheet;
import app.payment.PaymentStatus;
import app.product.LoginViewModel;
import app.sale.NfcReaderFragment;
import app.sale.OrderCodeFragment;
import app.sale.ScanTabsFragment;
import app.sale.ScannerFragment;
import app.sale.ScannerViewModel;

import app.session.SessionViewModel;

/**
 * Exit-side lobby screen: scanning or entering a code opens an BraviVexSheet, and the shared
 * SessionViewModel tracks whether the sheet is closed and whether input is enabled.
 */
public class LobbyExitActivity extends AppCompatActivity implements ScannerFragment.Listener,
        NfcReaderFragment.ReaderListener, ScanTabsFragment.TabsCallback,
        BraviVexSheet.Listener, OrderCodeFragment.OrderListener {

    private FragmentToolbarBinding binding;
    /**
     * Created lazily with code 0 and reused by onActionRequested; the sheets from onLobbyCode and
     * onItemAdded are separate instances that are not stored here.
     */
    private BraviVexSheet bottomDialog;
    private SessionViewModel viewModel;
    private Snackbar snackbar;
    private Snackbar.Callback snackbarCallback;

    /**
     * Same lazy snackbar as in the entrance activity: built at most once, and its dismissal clears
     * the ScannerViewModel message.
     */
    private void ensureSnackbar() {
        if (snackbar == null) {
            snackbar = Snackbar.make(binding.getRoot(), "", Snackbar.LENGTH_SHORT);
            snackbarCallback = new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    new ViewModelProvider(LobbyExitActivity.this).get(ScannerViewModel.class).setMessage("");
                }
            };
            snackbar.addCallback(snackbarCallback);
        }
    }

    /**
     * The toolbar arrow goes through the back dispatcher, so it obeys the inputEnabled check in
     * the back callback.
     */
    private void onNavigationClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onBraviVexClosed() { viewModel.braviVexClosed.setValue(true); }

    @Override
    public void onActionRequested() {
        if (bottomDialog == null) {
            bottomDialog = BraviVexSheet.newInstance(0);
        }
        // A request while the sheet is already visible is ignored, so the camera is turned on only
        // when the sheet is shown again.
        if (!bottomDialog.isVisible()) {
            bottomDialog.show(getSupportFragmentManager(), "LobbyExitBottomDialog");
            new ViewModelProvider(this).get(ScannerViewModel.class).setCameraActive(true);
        }
    }

    /**
     * The check answered messageCode 2: the session is over, so the login opens again.
     */
    @Override
    public void onPaymentReleased() {
        startActivity(MainActivity.createIntent(getApplicationContext(),
                LoginViewModel.Screen.REFRESH_TOKEN));
    }

    @Override
    public void onTagText(String token) {
        ensureSnackbar();
        if (snackbar != null) {
            snackbar.setText(token);
            snackbar.show();
        }
    }

    @Override
    public void onLobbyCode(int code) {
        // A new sheet is opened for each code, including one that repeats a code already shown.
        BraviVexSheet.newInstance(code).show(getSupportFragmentManager(), "LobbyExitBottomDialog");
    }

    @Override
    public void onItemAdded(int code, PaymentStatus paymentStatus) {
        // The sheet is built with both the code and the payment status from the callback.
        BraviVexSheet.newInstanceWithRelease(code, paymentStatus).show(getSupportFragmentManager(), "LobbyExitBottomDialog");
        // Marks the order pad as open again after a release sheet is shown; onBraviVexClosed sets
        // this back to true.
        viewModel.braviVexClosed.setValue(false);
    }

    @Override
    public void onInputEnabledChanged(boolean enabled) {
        // The back callback reads this flag; while it is false, back does nothing.
        if (viewModel != null) viewModel.inputEnabled = enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentToolbarBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(SessionViewModel.class);
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar != null) bar.setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        // On recreation the fragment manager restores the tab fragment itself, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) fragmentTransaction.setReorderingAllowed(true);
            // The fragment is added under ScanTabsFragment.TAG, which lets it be found by that tag
            // later.
            fragmentTransaction.add(binding.fragmentContainer.getId(),
                    ScanTabsFragment.newInstance(ScanTabsFragment.Direction.OUT), ScanTabsFragment.TAG);
            fragmentTransaction.commit();
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back is ignored while input is disabled (a check is running); otherwise the
                // callback disables itself and re-dispatches, so the default back action finishes
                // the activity.
                if (viewModel != null && !viewModel.inputEnabled) return;
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the snackbar callback only if ensureSnackbar ever created one.
        if (snackbar != null && snackbarCallback != null) snackbar.removeCallback(snackbarCallback);
        super.onDestroy();
    }
}
