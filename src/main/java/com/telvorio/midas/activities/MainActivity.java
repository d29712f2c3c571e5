package com.telvorio.midas.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.telvorio.midas.activities.dispatched.DispatchedOrderActivity;
import com.telvorio.midas.activities.lobby.LobbyActivity;

import app.binding.ScreenLayoutBinding;
import app.payment.TransactionInfo;
import app.product.LoginFragment;
import app.product.LoginViewModel;
import app.resource.ids.ViewIds;

/**
 * The launcher: hosts the login, then loads the operating data, showing each stage, and opens the
 * screen of the user's role. Started with REFRESH_TOKEN or PERMISSION_REQUEST it only logs in and
 * returns to the screen that asked.
 */
public class MainActivity extends AppCompatActivity implements LoginFragment.OnLoginInteractionListener {

    private ScreenLayoutBinding binding;
    private ProductLoadViewModel loadViewModel;
    /**
     * The mode this screen was started in. The login view model replaces its own copy with the
     * user's role, so the mode is kept here.
     */
    private LoginViewModel.Screen screen;

    /**
     * REFRESH_TOKEN is started from view models with the application context, so it gets a task
     * flag; it still lands on top of the screen that asked, which finishing returns to.
     */
    public static Intent createIntent(Context context, LoginViewModel.Screen screen) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("login_type", screen);
        if (screen == LoginViewModel.Screen.REFRESH_TOKEN) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ScreenLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        // The launcher intent carries no mode: a plain login into the operating screens.
        screen = (LoginViewModel.Screen) getIntent().getSerializableExtra("login_type");
        if (screen == null) {
            screen = LoginViewModel.Screen.RESTAURANT;
        }

        loadViewModel = new ViewModelProvider(this).get(ProductLoadViewModel.class);
        loadViewModel.getState().observe(this, this::showLoadState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.screen_container, LoginFragment.newInstance(screen))
                    .commit();
        }
    }

    /**
     * A running stage replaces the login with its icon and label; an error brings the login back
     * with the message.
     */
    private void showLoadState(ProductLoadViewModel.LoadState state) {
        ProductLoadViewModel.StateStyle style = ProductLoadViewModel.styleOf(state);

        binding.list.setVisibility(style == null ? View.GONE : View.VISIBLE);
        binding.fragmentContainer.setVisibility(style == null ? View.VISIBLE : View.GONE);

        if (style != null) {
            binding.image.setImageResource(style.getIconRes());
            binding.title.setText(style.getLabelRes());
        } else if (state == ProductLoadViewModel.LoadState.HALT_ERROR) {
            showError(loadViewModel.getMessage().getValue(), Snackbar.LENGTH_LONG);
        } else if (state == ProductLoadViewModel.LoadState.HALT_SUCCESS) {
            openScreen(loadViewModel.getServiceType());
        }
    }

    private void openScreen(LoginViewModel.Screen role) {
        Class<?> next = role == LoginViewModel.Screen.LOBBY ? LobbyActivity.class
                : role == LoginViewModel.Screen.DISPATCH ? DispatchedOrderActivity.class
                : RestaurantActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    public void showError(String message, int timeout) {
        Snackbar.make(binding.coordinator, message, timeout).show();
    }

    /**
     * Hands the supervisor's session back to the screen that asked, leaving the stored one alone.
     */
    @Override
    public void startPermissionRequest(TransactionInfo session) {
        setResult(RESULT_OK, new Intent().putExtra("session", session));
        finish();
    }

    @Override
    public void setLoadingState(boolean progress) {
        // The login shows its own progress, and nothing else here takes input.
    }

    @Override
    public void navigateToLoginType(LoginViewModel.Screen role) {
        if (screen == LoginViewModel.Screen.REFRESH_TOKEN) {
            finish();
        } else {
            loadViewModel.setServiceTypeAndLoad(role);
        }
    }
}
