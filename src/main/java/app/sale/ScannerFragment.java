/*
 * Runs a back-camera barcode scanner inside a fragment and reports results to a host that
 * implements Listener. Camera permission is first resolved into a PermissionState on an
 * activity-scoped ScannerViewModel. That view model's LiveData fields then decide whether the
 * panel or the controls show, drive the torch, and say when the camera is bound or unbound. Frames
 * go through CameraX image analysis on a single-thread executor to ML Kit. A text code read again
 * in a row either records an attempt toward the limit or posts an invalid-code message. Reaching
 * the limit unbinds the camera and hands the selected lobby number to the listener.
 */
package app.sale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.Image;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import app.binding.CameraFragmentBinding;
import app.resource.ids.AppStrings;
import app.resource.ids.DimenIds;

import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.telvorio.midas.activities.lobby.LobbyActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScannerFragment extends Fragment {

    public static final String TAG = "k";
    /**
     * Registered as a field initializer so it exists before the fragment is created, which the
     * Activity Result API requires; each result goes to onPermissionResult.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);
    /**
     * Set in onAttach from the host context or the parent fragment, and cleared in onDetach.
     */
    private Listener listener;
    private ScannerViewModel viewModel;
    private ExecutorService executor;
    private ProcessCameraProvider cameraProvider;
    private Preview preview;
    private BarcodeAnalyzer analyzer;
    /**
     * Created per view in onCreateView; startCamera reads it only from its own completion
     * listener, so get does not wait there.
     */
    private ListenableFuture cameraProviderFuture;

    public static ScannerFragment newInstance() {
        return new ScannerFragment();
    }

    private CameraFragmentBinding binding;

    /**
     * Returns false when detached, since there is no context to check against.
     */
    private boolean hasCameraPermission() {
        if (getContext() == null) return false;
        return ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reached only through the listener set in ensureCamera. A failure to get or bind the provider
     * moves the state to ERROR, which makes later ensureCamera calls return early. Without
     * permission it runs the permission request again instead.
     */
    private void startCamera() {
        if (hasCameraPermission()) {
            try {
                cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
                bindCamera(cameraProvider);
            } catch (Exception e) {
                viewModel.setPermissionState(ScannerViewModel.PermissionState.ERROR);
                viewModel.setMessage("Não foi possível iniciar a câmera. " + e.getMessage());
            }
        } else {
            requestCameraPermission();
        }
    }

    private void bindCamera(ProcessCameraProvider provider) {
        // Binding is skipped unless the fragment is resumed, so a future callback that arrives
        // after onPause does not restart the camera.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            preview = new Preview.Builder().build();
            preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());

            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK).build();

            ImageCapture imageCapture = new ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).build();

            // KEEP_ONLY_LATEST drops frames while the analyzer still holds one, so the analyzer
            // closing each frame is what lets the next one arrive.
            ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                    .setTargetResolution(new Size(1920, 1080))
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build();
            imageAnalysis.setAnalyzer(executor, analyzer);

            // Clears any earlier binding so the same use cases can be bound again on each resume.
            provider.unbindAll();
            // Bound to the view lifecycle, so the camera stops with the view even if unbindCamera
            // is not called.
            Camera camera = provider.bindToLifecycle(this.getViewLifecycleOwner(),
                    cameraSelector, preview, imageCapture, imageAnalysis);

            // The torch button stays hidden on devices without a flash. The observer applies the
            // current torch value on binding and again after every toggle.
            if (camera.getCameraInfo().hasFlashUnit()) {
                binding.imageButton.setVisibility(View.VISIBLE);
                viewModel.getTorchEnabled().observe(this.getViewLifecycleOwner(),
                        (e) -> updateTorch(camera, (Boolean) e));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CameraFragmentBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        // One thread per view runs the analyzer.
        executor = Executors.newSingleThreadExecutor();
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext());
        analyzer = new BarcodeAnalyzer();

        binding.imageButton.setOnClickListener(this::onTorchClick);
        binding.button.setOnClickListener(this::onPermissionRequestClick);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding.imageButton.setOnClickListener(null);
        binding.button.setOnClickListener(null);
        // The camera is bound to the view, so its analyzer thread ends with it.
        executor.shutdown();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is preferred and a parent fragment is the fallback; with neither, the
        // fragment refuses to attach.
        if(context instanceof Listener) {
            listener = (Listener) context;

        } else if(getParentFragment() != null &&
                getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        } else {
            throw new RuntimeException(context + " must implement " +
                    Listener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The view model is scoped to the activity and outlives this fragment, so its flags return
        // to their start values: no lobby, zero attempts, scanning requested, camera not stopped.
        if (viewModel != null) viewModel.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the camera while the fragment is not visible; onResume or the scanEnabled trigger
        // binds it again.
        unbindCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true cameraActive marks the camera as stopped after the limit, so the camera is not
        // rebound here; only a false value restarts it.
        if (viewModel.getCameraActive().getValue() != null && !(Boolean) viewModel.getCameraActive().getValue()) {
            ensureCamera();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shared with the activity, so this state survives view recreation and is seen by other
        // fragments of the same activity.
        viewModel = new ViewModelProvider(requireActivity())
                .get(ScannerViewModel.class);

        viewModel.getPermissionState().observe(getViewLifecycleOwner(), (e) -> updateUi((ScannerViewModel.PermissionState) e));
        viewModel.getLimitReached().observe(getViewLifecycleOwner(), (e) -> onLimitReached((Boolean) e));
        viewModel.getScanEnabled().observe(getViewLifecycleOwner(), (e) -> onScanEnabled((Boolean) e));
        // Observers receive the current values when the view starts, so a true scanEnabled left by
        // reset binds the camera right away.
        viewModel.getCameraActive().observe(getViewLifecycleOwner(), (e) -> onCameraStopped((Boolean) e));
        viewModel.getLastMessage().observe(getViewLifecycleOwner(), (e) -> onCodeScanned((String) e));

        // Sets only the initial PermissionState; the camera itself is started by onResume or the
        // scanEnabled observer.
        requestCameraPermission();
    }

    public void ensureCamera() {
        if (viewModel != null && viewModel.getPermissionState().getValue() ==
                ScannerViewModel.PermissionState.ERROR) {
            return;
        }

        // Starts the camera only when nothing is bound yet. The listener runs on the main thread,
        // at once if the provider future has already completed.
        if (preview == null || !cameraProvider.isBound(preview)) {
            cameraProviderFuture.addListener(this::startCamera, ContextCompat.getMainExecutor(requireContext()));
        }
    }

    public void unbindCamera() {
        if (cameraProvider != null) cameraProvider.unbindAll();
    }

    /**
     * Has three outcomes: already granted, a rationale case that shows the retry button through
     * REFUSED_NOW, or PENDING while the system dialog is open.
     */
    private void requestCameraPermission() {
        if (hasCameraPermission()) {
            viewModel.setPermissionState(ScannerViewModel.PermissionState.GRANTED);
        } else if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
            viewModel.setPermissionState(ScannerViewModel.PermissionState.REFUSED_NOW);
        } else {
            viewModel.setPermissionState(ScannerViewModel.PermissionState.PENDING);
            permissionLauncher.launch("android.permission.CAMERA");
        }
    }

    /**
     * A denial maps to REFUSED_NOW, the state whose panel offers the retry button.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            viewModel.setPermissionState(ScannerViewModel.PermissionState.GRANTED);
        } else {
            viewModel.setPermissionState(ScannerViewModel.PermissionState.REFUSED_NOW);
        }
    }

    private void onPermissionRequestClick(View view) {
        permissionLauncher.launch("android.permission.CAMERA");
    }

    private void onTorchClick(View view) {
        viewModel.toggleTorch();
    }

    private void updateTorch(Camera camera, Boolean torch) {
        camera.getCameraControl().enableTorch(torch);
        binding.imageButton.setImageResource(torch ? DimenIds.ic_torch_on : DimenIds.ic_torch_off);
    }

    /**
     * ERROR shows the error panel and GRANTED shows the controls. REFUSED_NOW shows its text with
     * the retry button, and the remaining states show the blocked or pending text with no button.
     */
    private void updateUi(ScannerViewModel.PermissionState permission) {
        if (permission == ScannerViewModel.PermissionState.ERROR) {
            binding.controls.setVisibility(View.GONE);
            binding.panel.setVisibility(View.VISIBLE);
            binding.statusText.setText(getString(AppStrings.camera_error));
            binding.button.setVisibility(View.GONE);
        } else if (permission == ScannerViewModel.PermissionState.GRANTED) {
            binding.panel.setVisibility(View.GONE);
            binding.controls.setVisibility(View.VISIBLE);
        } else {
            binding.controls.setVisibility(View.GONE);
            binding.panel.setVisibility(View.VISIBLE);
            if (permission == ScannerViewModel.PermissionState.REFUSED_NOW) {
                binding.statusText.setText(getString(AppStrings.camera_permission_refused));
                binding.button.setVisibility(View.VISIBLE);
            } else {
                int id = (permission == ScannerViewModel.PermissionState.REFUSED_FOREVER)
                        ? AppStrings.camera_permission_blocked : AppStrings.camera_permission_pending;
                binding.statusText.setText(getString(id));
                binding.button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Once the attempt limit is hit, the camera is released and the host gets the lobby number.
     * Setting cameraActive to true keeps onResume from binding the camera again.
     */
    private void onLimitReached(Boolean limitReached) {
        if (limitReached) {
            unbindCamera();
            listener.onLobbyCode(viewModel.getSelectedLobbyId());
            viewModel.setCameraActive(true);
        }
    }

    private void onScanEnabled(Boolean enabled) {
        if (enabled) {
            ensureCamera();
            // Cleared at once so that scanEnabled acts as a one-shot trigger; the false event this
            // causes is ignored.
            viewModel.setScanEnabled(false);
        }
    }

    private void onCameraStopped(Boolean e) {
        if (e) unbindCamera();
    }

    private void onCodeScanned(String code) {
        // The empty start value never reaches the listener. Because setMessage drops repeats, the
        // same text is delivered once until the message changes.
        if (!TextUtils.isEmpty(code)) {
            listener.onTagText(code);
        }
    }

    /**
     * Implemented by the host activity or parent fragment; receives message text and the lobby
     * number chosen after enough matching reads.
     */
    public interface Listener {
        void onTagText(String tag);
        void onLobbyCode(int lobby);
    }

    private class BarcodeAnalyzer implements ImageAnalysis.Analyzer {

        /**
         * The last text value read; it stays empty until the first text barcode arrives.
         */
        private String lastCode = "";

        @Override
        public void analyze(ImageProxy imageProxy) {
            analyzeImage(imageProxy);
        }

        private void analyzeImage(ImageProxy imageProxy) {
            @SuppressLint("UnsafeOptInUsageError")
            Image img = imageProxy.getImage();
            if (img != null) {
                InputImage image = InputImage.fromMediaImage(img, imageProxy.getImageInfo().getRotationDegrees());
                // The ImageProxy is closed in the complete listener, after success or failure, so
                // the analyzer gets its next frame only once ML Kit is done with this one.
                BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build()).process(image).addOnSuccessListener(this::onBarcodesReady).
                        addOnFailureListener(this::onScanFailed).
                        addOnCompleteListener((e) -> closeImage(imageProxy, e));
            }
        }

        private static void closeImage(ImageProxy imageProxy,
                                       Task task) {
            imageProxy.close();
        }

        private void onBarcodesReady(List<Barcode> barcodes) {
            // Reads after the limit are ignored, so the attempt count stops at the value that
            // triggered the limit.
            if (!viewModel.isAttemptLimitReached()) {
                processBarcodes(barcodes);
            }
        }

        // A code is accepted only after it has been read repeatedly in a row
        private void processBarcodes(List<Barcode> barcodes) {
            for (Barcode barcode : barcodes) {
                if (barcode.getValueType() == Barcode.TYPE_TEXT) {
                    // Example: reads of 42, 42, 42 reset the count on the first and then record
                    // two attempts for lobby 42. A different value in between restarts the count
                    // from zero, so a limit of 10 attempts needs 11 matching reads in a row. Each
                    // barcode in the list counts as a read, so two different text codes in one
                    // frame reset each other.
                    if (TextUtils.isEmpty(lastCode) || !lastCode.equals(barcode.getRawValue())) {
                        lastCode = barcode.getRawValue();
                        viewModel.resetAttempts();
                    } else {
                        // When LobbyActivity.isValidNumberText accepts the repeated value, it is
                        // parsed as the lobby id and counted.
                        if (LobbyActivity.isValidNumberText(lastCode)) {
                            viewModel.setSelectedLobbyId(Integer.parseInt(lastCode));
                            viewModel.recordAttempt();
                        } else {
                            String s = barcode.getRawValue();
                            if (s == null) s = "";
                            // Long values are shortened for display: a 25-character value shows
                            // its first 20 characters followed by "...".
                            if (s.length() > 20) {
                                s = s.substring(0, 20) + "...";
                            }
                            viewModel.setMessage(getString(AppStrings.invalid_code, s));
                        }
                    }
                }
            }
        }

        /**
         * The failure detail is not shown. The fixed text is posted, and setMessage drops it if it
         * is already the current message.
         */
        private void onScanFailed(Exception error) {
            viewModel.setMessage(getString(AppStrings.scan_failed));
        }

    }
}
