/*
 * Shows an available update's version and change list in a bottom sheet and lets the user download
 * and then install it through UpdateViewModel. The single action button starts as download: below
 * Android 10 it first asks for storage write permission, otherwise it starts the download. Once
 * the view model posts the downloaded file, the same button switches to install. On Android 8 and
 * later, install first opens the unknown-sources settings when the app may not install packages,
 * and a RESULT_OK return starts the download again. The loading value drives a progress indicator
 * and disables the button, and non-empty messages appear as a snackbar.
 */
package app.product;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.resource.ids.AppStrings;

import java.io.File;

import app.binding.BottomSheetBinding2;
import app.product.UpdateViewModel.UpdateInfo;

public class UpdateFragment extends BottomSheetDialogFragment {

    public static final String TAG = "o3.h";

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts, as
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> installLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onInstallResult
    );
    private BottomSheetBinding2 binding;
    private UpdateViewModel viewModel;

    /**
     * A RESULT_OK return from the settings screen calls checkUpdate, which downloads the file
     * again; its posted file brings the install button back.
     */
    private void onInstallResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_OK) {
            viewModel.checkUpdate();
        }
    }

    /**
     * Does nothing while the fragment is not attached. On a tap that asks for permission, no
     * download starts; request code 1 identifies that permission request.
     */
    private void onDownloadClick(View view) {
        Context context = getContext();
        FragmentActivity activity = getActivity();

        if (context != null && activity != null) {
            // From Android 10 the file goes to the app's own folder, which needs no permission.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1
                );
            } else {
                viewModel.checkUpdate();
            }
        }
    }

    /**
     * Below Android 8 no per-app install permission is checked, so the install intent is started
     * directly.
     */
    private void onInstallClick(File file, View view) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Verifica se o app já possui a permissão de instalar pacotes.
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                // Se não tiver, ele envia o usuário para as configurações.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                // The package: URI opens the settings entry for this app rather than the general
                // list.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                installLauncher.launch(intent);
            } else {
                Intent install = viewModel.createInstallIntent(file);
                startActivity(install);
            }
        } else {
            Intent install = viewModel.createInstallIntent(file);
            startActivity(install);
        }
    }

    /**
     * A null file leaves the button as download; a non-null one changes the text and replaces the
     * click listener so later taps install that file.
     */
    private void showInstallButton(File file) {
        if (file != null) {
            binding.actionButton.setText(AppStrings.install);
            binding.actionButton.setOnClickListener(view -> onInstallClick(file, view));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space in the layout. The button is disabled
     * while loading so a download cannot be queued twice from it.
     */
    private void updateProgress(Boolean visibility) {
        binding.progressIndicator.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        binding.actionButton.setEnabled(!visibility);
    }

    /**
     * The initial empty message, and any later empty one, shows no snackbar.
     */
    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = BottomSheetBinding2.inflate(inflater, container, false);
        // Sets the title to the same fixed version text that UpdateInfo.isNewerVersion compares
        // against.
        binding.titleText.setText("1.9.115");
        binding.actionButton.setOnClickListener(this::onDownloadClick);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding.actionButton.setOnClickListener(null);
        viewModel.getDownloadedFile().removeObservers(getViewLifecycleOwner());
        viewModel.getLoading().removeObservers(getViewLifecycleOwner());
        viewModel.getMessage().removeObservers(getViewLifecycleOwner());
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the view model and its values survive recreation of the
        // view.
        viewModel = new ViewModelProvider(this).get(UpdateViewModel.class);

        // Arguments are copied into the view model only on a fresh start; after recreation the
        // view model already holds the value.
        if (savedInstanceState == null && getArguments() != null) {
            UpdateInfo updateInfo = getArguments().getParcelable(
                    UpdateInfo.class.getName()
            );

            if (updateInfo != null) {
                viewModel.setUpdateInfo(updateInfo);
            }
        }

        // Read from the view model, not the arguments, so it also works after recreation.
        UpdateInfo updateInfo = (UpdateInfo) viewModel.getUpdateInfo().getValue();

        if (updateInfo != null) {
            binding.subtitleText.setText(updateInfo.getVersion());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    requireContext(),
                    android.R.layout.simple_list_item_1,
                    (String[]) updateInfo.getChanges().toArray(new String[0])
            );
            binding.listView.setAdapter(adapter);
        } else {
            // Shown when no UpdateInfo was passed.
            binding.subtitleText.setText("N/A");
        }

        // Observers are tied to the view lifecycle so they stop with the view.
        viewModel.getDownloadedFile().observe(
                getViewLifecycleOwner(),
                file -> showInstallButton((File) file)
        );

        viewModel.getLoading().observe(
                getViewLifecycleOwner(),
                loading -> updateProgress((Boolean) loading)
        );

        viewModel.getMessage().observe(
                getViewLifecycleOwner(),
                message -> showMessage((String) message)
        );
    }

    /**
     * Stores the UpdateInfo under its class name, the same key onViewCreated reads back.
     */
    public static UpdateFragment newInstance(UpdateViewModel.UpdateInfo updateInfo) {
        UpdateFragment fragment = new UpdateFragment();

        Bundle args = new Bundle();
        args.putParcelable(UpdateViewModel.UpdateInfo.class.getName(), updateInfo);
        fragment.setArguments(args);

        return fragment;
    }

}
