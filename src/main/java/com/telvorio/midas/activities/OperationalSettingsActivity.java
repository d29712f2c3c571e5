package com.telvorio.midas.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.orders.OperationalSettingsBackListener;
import app.product.UpdateFragment;
import app.product.UpdateViewModel.UpdateInfo;
import app.resource.ids.AppStrings;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

/**
 * Edits the device's own settings, which no login or data load writes: the server address every
 * request is built on, the establishment and terminal ids and the order of the ordered products.
 * Started with an UpdateInfo extra newer than this app, it offers the update sheet.
 */
public class OperationalSettingsActivity extends AppCompatActivity {
    private SharedPreferences settings;
    private EditText serverInput;
    private EditText establishmentInput;
    private EditText terminalInput;
    private CompoundButton productsOrderSwitch;

    public static void callUpdateTitle(OperationalSettingsActivity activity) {
        activity.updateTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_operational_settings);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same file ApiSession reads the server address, establishment and terminal from.
        settings = getSharedPreferences("ApiSession", MODE_PRIVATE);

        serverInput = findViewById(ViewIds.server_input);
        establishmentInput = findViewById(ViewIds.establishment_input);
        terminalInput = findViewById(ViewIds.terminal_input);
        productsOrderSwitch = findViewById(ViewIds.products_order_switch);

        serverInput.setText(settings.getString("serverUrl", ""));
        establishmentInput.setText(idText(settings.getInt("establishmentId", 0)));
        terminalInput.setText(idText(settings.getInt("terminalId", 0)));
        productsOrderSwitch.setChecked(settings.getBoolean("isToChangeOrderedProductsOrder", false));

        findViewById(ViewIds.save_button).setOnClickListener(this::save);

        getSupportFragmentManager().addOnBackStackChangedListener(new OperationalSettingsBackListener(this));
        updateTitle();

        UpdateInfo updateInfo = getIntent().getParcelableExtra(UpdateInfo.class.getName());

        // The version gate is the info's own: an update no newer than this app is not offered.
        if (savedInstanceState == null && updateInfo != null && updateInfo.isNewerVersion()) {
            UpdateFragment.newInstance(updateInfo).show(getSupportFragmentManager().beginTransaction()
                    .addToBackStack(getString(AppStrings.update_title)), UpdateFragment.TAG);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * The screen is titled after what is open on top of it, else after itself.
     */
    private void updateTitle() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();

        setTitle(count > 0 ? fragmentManager.getBackStackEntryAt(count - 1).getName()
                : getString(AppStrings.operational_settings_title));
    }

    private void save(View view) {
        String serverUrl = serverInput.getText().toString().trim();

        // Every request appends its path to the address, so it must end in "/".
        if (!serverUrl.isEmpty() && !serverUrl.endsWith("/")) {
            serverUrl += "/";
        }

        settings.edit()
                .putString("serverUrl", serverUrl)
                .putInt("establishmentId", idValue(establishmentInput))
                .putInt("terminalId", idValue(terminalInput))
                .putBoolean("isToChangeOrderedProductsOrder", productsOrderSwitch.isChecked())
                .apply();

        finish();
    }

    private static String idText(int id) {
        return id == 0 ? "" : String.valueOf(id);
    }

    /**
     * The fields take digits only; an empty one is 0, which the lobby reads as not configured.
     */
    private static int idValue(EditText input) {
        String text = input.getText().toString();

        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
