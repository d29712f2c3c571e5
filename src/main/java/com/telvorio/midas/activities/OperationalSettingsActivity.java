package com.telvorio.midas.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.order.AppUtils;
import app.order.JsonVolleyRequest;
import app.orders.OperationalSettingsBackListener;
import app.product.UpdateFragment;
import app.product.UpdateViewModel.UpdateInfo;
import app.resource.ids.AppStrings;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

/**
 * Edits the device's own settings, which no login or data load writes: the server address every
 * request is built on, the establishment and terminal ids and the order of the ordered products.
 * It also asks the server for the app's update and opens the update sheet with it.
 */
public class OperationalSettingsActivity extends AppCompatActivity {
    private SharedPreferences settings;
    private EditText serverInput;
    private EditText establishmentInput;
    private EditText terminalInput;
    private CompoundButton productsOrderSwitch;

    /**
     * This lets OperationalSettingsBackListener retitle the screen when the back stack changes,
     * since updateTitle is private.
     */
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
        // A stored 0 shows as an empty field. This matches idValue, which saves an empty field as
        // 0.
        establishmentInput.setText(idText(settings.getInt("establishmentId", 0)));
        terminalInput.setText(idText(settings.getInt("terminalId", 0)));
        productsOrderSwitch.setChecked(settings.getBoolean("isToChangeOrderedProductsOrder", false));

        findViewById(ViewIds.save_button).setOnClickListener(this::save);
        findViewById(ViewIds.update_button).setOnClickListener(this::checkUpdate);

        // The listener only fires on changes, so the first title is set right after.
        getSupportFragmentManager().addOnBackStackChangedListener(new OperationalSettingsBackListener(this));
        updateTitle();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back: it closes the update sheet if it is open, else leaves without saving.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /**
     * The screen is titled after what is open on top of it, else after itself.
     */
    private void updateTitle() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();

        // An entry's name is the one it was added with, so the update sheet shows the update
        // title.
        setTitle(count > 0 ? fragmentManager.getBackStackEntryAt(count - 1).getName()
                : getString(AppStrings.operational_settings_title));
    }

    private void save(View view) {
        String serverUrl = serverInput.getText().toString().trim();

        // Every request appends its path to the address, so it must end in "/".
        if (!serverUrl.isEmpty() && !serverUrl.endsWith("/")) {
            serverUrl += "/";
        }

        // apply writes to disk in the background. The in-memory values change at once, so readers
        // in this process see them after finish.
        settings.edit()
                .putString("serverUrl", serverUrl)
                .putInt("establishmentId", idValue(establishmentInput))
                .putInt("terminalId", idValue(terminalInput))
                .putBoolean("isToChangeOrderedProductsOrder", productsOrderSwitch.isChecked())
                .apply();

        finish();
    }

    /**
     * The server describes its update file in update/maitre.json. The version gate is the info's
     * own: a release no newer than this app gives the sheet no info, so it offers nothing.
     */
    private void checkUpdate(View view) {
        // The saved address is used, not the field, so an unsaved edit to the address has no
        // effect here.
        String url = settings.getString("serverUrl", "") + "update/maitre.json";
        JsonVolleyRequest request = new JsonVolleyRequest(Request.Method.GET, url, null, response -> {
            try {
                // A response that is not a JSON object, or that lacks a field, throws here and is
                // shown as an error.
                UpdateInfo updateInfo = readUpdateInfo(new URL(url), (JSONObject) response);
                // The back stack entry is named with the update title, which updateTitle shows
                // while the sheet is open.
                UpdateFragment.newInstance(updateInfo.isNewerVersion() ? updateInfo : null).show(getSupportFragmentManager()
                        .beginTransaction().addToBackStack(getString(AppStrings.update_title)), UpdateFragment.TAG);
            } catch (Exception e) {
                showError(e);
            }
        }, this::showError) {
        };
        JsonVolleyRequest.send(this, this, request);
    }

    private void showError(Exception error) {
        Toast.makeText(this, AppUtils.buildErrorMessage(this, error, "UPD"), Toast.LENGTH_LONG).show();
    }

    /**
     * UpdateInfo is only read from a Parcel, so the answer is written into one in the order that it
     * reads. The file's address may be relative to the answer's.
     */
    private static UpdateInfo readUpdateInfo(URL infoUrl, JSONObject json) throws Exception {
        // "changes" must be an array. A missing key throws JSONException.
        JSONArray changes = json.getJSONArray("changes");
        List<String> changeList = new ArrayList<>();
        for (int i = 0; i < changes.length(); i++) {
            changeList.add(changes.getString(i));
        }

        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInt(json.getInt("versionCode"));
            parcel.writeString(json.getString("version"));
            parcel.writeString(new URL(infoUrl, json.getString("url")).toString());
            parcel.writeLong(json.getLong("releaseDate"));
            parcel.writeStringList(changeList);
            // The parcel is rewound to its start so that reading begins at the first written
            // value.
            parcel.setDataPosition(0);
            return UpdateInfo.CREATOR.createFromParcel(parcel);
        } finally {
            // The parcel is returned to the pool even when a read throws.
            parcel.recycle();
        }
    }

    private static String idText(int id) {
        return id == 0 ? "" : String.valueOf(id);
    }

    /**
     * The fields take digits only; an empty one is 0, which the lobby reads as not configured.
     */
    private static int idValue(EditText input) {
        String text = input.getText().toString();

        // A number above Integer.MAX_VALUE, such as 2147483648, makes parseInt throw
        // NumberFormatException.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }
}
