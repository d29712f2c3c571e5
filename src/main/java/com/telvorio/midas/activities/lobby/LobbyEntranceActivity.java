/*
 * Runs a three-step client entry flow in one fragment container: CHECK shows a DocumentFragment,
 * REGISTER a ClientFormFragment, and BIND_ORDER_PAD a ScanTabsFragment in the IN direction. Each
 * step reports back through a listener method, which stores the returned ClientData in the shared
 * client field and shows the next step. Dismissing the order resets the data and goes back to
 * CHECK. Scanner, NFC and sheet callbacks open BraviVexSheet dialogs or show a snackbar. The
 * loading flag kept in LobbyViewModel decides whether back is handled.
 */
package com.telvorio.midas.activities.lobby;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.telvorio.midas.activities.MainActivity;

import app.binding.FragmentToolbarBinding;
import app.client.ClientFormFragment;
import app.client.ClientViewModel;
import app.client.DocumentFragment;
import app.client.BraviVexSheet;
import app.client.BraviVexViewModel;
import app.payment.ClientData;
import app.order.AppUtils;
import app.product.LoginViewModel;
import app.resource.ids.AttrIds;
import app.sale.NfcReaderFragment;
import app.sale.SaleFragment;
import app.sale.ScanTabsFragment;
import app.sale.ScannerFragment;
import app.sale.ScannerViewModel;

import viewmodel.LobbyViewModel;

public class LobbyEntranceActivity extends AppCompatActivity implements DocumentFragment.DocumentFragmentListener,
        ClientFormFragment.ClientFormListener, ScanTabsFragment.TabsCallback, ScannerFragment.Listener,
        NfcReaderFragment.ReaderListener, BraviVexSheet.BraviVexHost, SaleFragment.SaleListener {

    /**
     * Each constant's toString doubles as its fragment tag, so findFragmentByTag tells which step
     * is in the container.
     */
    private enum Step {
        CHECK,
        REGISTER,
        BIND_ORDER_PAD
    }

    private FragmentToolbarBinding binding;
    private Snackbar snackbar;
    private BraviVexSheet bottomDialog;
    private Snackbar.Callback snackbarCallback;
    /**
     * Replaced as a whole by each step's callback and passed into every fragment factory; it is
     * the only state written to the saved instance Bundle, under the key "client".
     */
    private ClientData client = new ClientData();
    /**
     * Null until showStep first commits and not restored after recreation; it is read only to pick
     * the animation direction when REGISTER is shown.
     */
    private Step currentStep;
    private LobbyViewModel viewModel;

    /**
     * Builds the snackbar and its callback at most once; the callback is kept in a field so
     * onDestroy can remove it.
     */
    private void ensureSnackbar() {
        if (snackbar == null) {
            snackbar = Snackbar.make(binding.getRoot(), "", Snackbar.LENGTH_SHORT);
            snackbarCallback = new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    // On every dismissal the ScannerViewModel message is cleared to an empty
                    // string.
                    new ViewModelProvider(LobbyEntranceActivity.this).get(ScannerViewModel.class).setMessage("");
                }
            };
            snackbar.addCallback(snackbarCallback);
        }
    }

    private boolean isCheckShown() {
        return getSupportFragmentManager().findFragmentByTag(Step.CHECK.toString()) != null;
    }

    /**
     * The toolbar arrow goes through the back dispatcher, so the same loading check and step rules
     * as the system back button apply.
     */
    private void onNavigationClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Does nothing if a fragment tagged for the step already exists, so asking for the step
     * already shown neither replaces it nor changes currentStep. Animations: CHECK to REGISTER
     * plays forward, BIND_ORDER_PAD back to REGISTER plays backward, BIND_ORDER_PAD always plays
     * forward, and CHECK always plays backward.
     */
    private void showStep(Step step) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(step.toString()) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            // setReorderingAllowed is only called on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ft.setReorderingAllowed(true);
            if (step == Step.REGISTER) {
                if (currentStep == Step.BIND_ORDER_PAD) ft.setCustomAnimations(AttrIds.enterBackward, AttrIds.exitBackward);
                else ft.setCustomAnimations(AttrIds.enterForward, AttrIds.exitForward);
                ft.replace(binding.fragmentContainer.getId(), ClientFormFragment.newInstance(client), step.toString());
            } else if (step == Step.BIND_ORDER_PAD) { ft.setCustomAnimations(AttrIds.enterForward, AttrIds.exitForward);
                ft.replace(binding.fragmentContainer.getId(), ScanTabsFragment.newInstanceForClient(
                        ScanTabsFragment.Direction.IN, client), step.toString());
            } else {ft.setCustomAnimations(AttrIds.enterBackward, AttrIds.exitBackward);
                ft.replace(binding.fragmentContainer.getId(), DocumentFragment.newInstance(client.getDocument()), step.toString());
            }
            ft.commit(); currentStep = step;
        }
    }

    /**
     * Clears both the ClientViewModel and the local client, so the next CHECK starts from an empty
     * document.
     */
    private void resetClient() {
        new ViewModelProvider(this).get(ClientViewModel.class).reset();
        client = new ClientData();
    }

    @Override
    public void onLoadingChanged(boolean inProgress) {
        // The back callback reads this flag and ignores back while it is true.
        if (viewModel != null) viewModel.loading = inProgress;
    }

    @Override
    public void onActionRequested() {
        // A new sheet is created only while the one made last is not visible, so a request while
        // it shows stacks no second sheet.
        if (bottomDialog == null || !bottomDialog.isVisible()) {
            // The sheet is created with lobby code 0, unlike onLobbyCode, which passes the scanned
            // code; the camera is turned on only when a sheet is actually shown.
            bottomDialog = BraviVexSheet.newInstance(0, client);
            bottomDialog.show(getSupportFragmentManager(), "LobbyEntranceBottomDialog");
            new ViewModelProvider(this).get(ScannerViewModel.class).setCameraActive(true);
        }
    }

    /**
     * Opens MainActivity on the REFRESH_TOKEN screen; this activity is not finished here.
     */
    public void onTokenExpired() {
        startActivity(MainActivity.createIntent(getApplicationContext(), LoginViewModel.Screen.REFRESH_TOKEN));
    }

    /**
     * A step finished its input: the keyboard is put away.
     */
    @Override
    public void onSaveRequested() {
        AppUtils.toggleKeyboard(this, binding.getRoot(), false);
    }

    @Override
    public void onOrderDismissed() {
        resetClient();
        // The reset must come first so the DocumentFragment is built from the new empty client's
        // document.
        showStep(Step.CHECK);
    }

    @Override
    public void onTagText(String tagText) {
        ensureSnackbar();
        if (snackbar != null) {
            snackbar.setText(tagText);
            snackbar.show();
        }
    }

    @Override
    public void onLobbyCode(int lobbyCode) {
        // Every code opens a new sheet that is not stored in bottomDialog, so onActionRequested's
        // visibility check does not see it.
        BraviVexSheet.newInstance(lobbyCode, client).show(getSupportFragmentManager(), "LobbyEntranceBottomDialog");
    }

    @Override
    public void onDocumentReady(ClientData data) {
        // The client is stored before showStep so the ClientFormFragment receives the data from
        // the document step.
        client = data;
        showStep(Step.REGISTER);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        binding = FragmentToolbarBinding.inflate(getLayoutInflater());
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(LobbyViewModel.class);
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar != null) bar.setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        // Only a first launch shows CHECK; after recreation the fragment manager restores the step
        // that was showing, and only client is read back.
        if (state == null) showStep(Step.CHECK);
        else {
            client = state.getParcelable("client");
            if (client == null) client = new ClientData();
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back is ignored while the current step is busy
                if (viewModel != null && viewModel.loading) return;
                if (isCheckShown()) {
                    // Disabling the callback before re-dispatching lets the default back handling
                    // run, which finishes the activity from the CHECK step.
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                } else showStep(Step.CHECK);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu-item listener is attached here; returning true lets the menu be displayed.
        binding.toolbar.setOnMenuItemClickListener(i -> onMenuItemClick(i));
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the snackbar callback and clears both toolbar listeners before the activity is
        // torn down.
        if (snackbar != null && snackbarCallback != null) snackbar.removeCallback(snackbarCallback);
        binding.toolbar.setNavigationOnClickListener(null);
        binding.toolbar.setOnMenuItemClickListener(null);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        // client must be a Parcelable; onCreate reads it back under the same key.
        state.putParcelable("client", client);
        super.onSaveInstanceState(state);
    }

    @Override
    public void onConfirmed(ClientData data) {
        client = data;
        // Shown with the confirmed form data, which the ScanTabsFragment receives through
        // newInstanceForClient.
        showStep(Step.BIND_ORDER_PAD);
    }

    @Override
    public void updateItemQuantity(int lobbyCode, BraviVexViewModel.ErrorInfo errorInfo) {
        // Opens a separate sheet that carries the error info, using the same dialog tag as the
        // other sheets.
        BraviVexSheet.newInstanceWithResult(lobbyCode, client, errorInfo)
                .show(getSupportFragmentManager(), "LobbyEntranceBottomDialog");
    }
}
