package app.camera.virtual;

import android.graphics.ImageFormat;
import android.util.Size;

import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraEffect;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.TransformUtils;
import androidx.camera.core.processing.SurfaceEdge;
import androidx.camera.core.processing.util.OutConfig;
import androidx.core.util.Preconditions;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A {@link CameraInternal} that shares one parent camera among a set of {@link UseCase}s.
 *
 * <p>Each use case is backed by its own child {@link SurfaceEdge}.
 *
 * <p>The class has the following responsibilities:
 * <ul>
 *     <li> Storing {@link UseCase}s for the lifecycle of the {@link VirtualCamera}.
 *     <li> Listening to use case updates and attaching/detaching their surfaces to the child {@link SurfaceEdge}s.
 * </ul>
 */
 class VirtualCamera implements CameraInternal {

    /**
     * Built once in the constructor; getCaptureCallback always hands out this same instance.
     */
    private final CameraCaptureCallback captureCallback;

    private final VirtualCameraControl controlInternal;

    /**
     * Holds the caller's set itself, not a copy, so later changes by the caller reach every loop
     * here.
     */
    final Set<UseCase> useCases;

    // The parent camera.
    private final CameraInternal cameraInternal;

    private final UseCaseConfigFactory useCaseConfigFactory;

    // The child sessions.
    final Map<UseCase, SurfaceEdge> childSessions =
            new HashMap<>();

    // The attach/detach states.
    final Map<UseCase, Boolean> useCaseActive = new HashMap<>();

    VirtualCamera(
            CameraInternal cameraInternal,
            Set<UseCase> useCases,
            UseCaseConfigFactory useCaseConfigFactory,
            CameraControlConfig.Listener controlConfig) {
        this.cameraInternal = cameraInternal;
        this.useCaseConfigFactory = useCaseConfigFactory;
        this.useCases = useCases;
        // Initialize variables.
        captureCallback = createCaptureCallback();
        controlInternal = new VirtualCameraControl(cameraInternal.getCameraControlInternal(), controlConfig);
        // Every use case starts detached, so its first onUseCaseActive() call goes on to attach its surface.
        for (UseCase useCase : useCases) {
            useCaseActive.put(useCase, false);
        }
    }
    
    /**
     * Gets the child {@link SurfaceEdge} for given use case.
     */
    private SurfaceEdge getChildSession(UseCase useCase) {
        SurfaceEdge controller = childSessions.get(useCase);
        // Throws NullPointerException when updateSessions has not supplied a session for this use
        // case.
        Objects.requireNonNull(controller);
        return controller;
    }

    /**
     * Gets whether the use case is attached.
     */
    private boolean isUseCaseActive(UseCase useCase) {
        Boolean isActive = useCaseActive.get(useCase);
        // Throws NullPointerException for a use case that was not in the constructor's set.
        Objects.requireNonNull(isActive);
        return isActive;
    }

    /**
     * Fans each parent frame out to every use case, so one parent callback serves all child
     * sessions.
     */
    CameraCaptureCallback createCaptureCallback() {
        return new CameraCaptureCallback() {
            @Override
            public void onCaptureCompleted(int captureConfigId, CameraCaptureResult frameInfo) {
                super.onCaptureCompleted(captureConfigId, frameInfo);
                for (UseCase useCase : useCases) {
                    // A use case whose session config lists several callbacks gets one dispatch
                    // per callback.
                    dispatchCaptureResults(frameInfo, useCase.getSessionConfig(), captureConfigId);
                }
            }
        };
    }

    /**
     * Dispatches {@code frameInfo} to all the capture callbacks in {@code config}, tagged with
     * the config's tag bundle.
     */
    static void dispatchCaptureResults(CameraCaptureResult frameInfo,
            SessionConfig config, int captureConfigId) {
        for (CameraCaptureCallback callback : config.getRepeatingCameraCaptureCallbacks()) {
            // A fresh wrapper per callback pairs the parent frame with this config's tag bundle.
            callback.onCaptureCompleted(captureConfigId, new CombinedFrameInfo(config.getRepeatingCaptureConfig().getTagBundle(), frameInfo));
        }
    }

    /**
     * Attach the surface with error handling.
     */
    private void attachSurface(SurfaceEdge controller, DeferrableSurface surface
    , SessionConfig sessionConfig) {
        // Runs before setSurface, so the controller is invalidated even when the surface turns out
        // closed.
        controller.invalidate();
        try {
            controller.setProvider(surface);
        } catch (DeferrableSurface.SurfaceClosedException e) {
            SessionConfig.ErrorListener listener = sessionConfig.getErrorListener();
            if (listener != null) {
                listener.onError(sessionConfig, SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET);
            }
        }
    }

    private static int getImageFormat(UseCase useCase) {
        // Only ImageCapture use cases get JPEG; every other kind gets PRIVATE.
        return useCase instanceof ImageCapture ? ImageFormat.JPEG : ImageFormat.PRIVATE;
    }

    private int getRotationDegrees(UseCase useCase) {
        // Use cases that are not Preview get 0.
        return useCase instanceof Preview
                ? cameraInternal.getCameraInfo().getSensorRotationDegrees(
                ((Preview) useCase).getTargetRotation()) : 0;
    }

    static DeferrableSurface getDeferrableSurface(UseCase useCase) {
        // ImageCapture takes its surfaces from the session config, every other kind from its repeating capture config.
        List<DeferrableSurface> surfaces = useCase instanceof ImageCapture
                ? useCase.getSessionConfig().getSurfaces()
                : useCase.getSessionConfig().getRepeatingCaptureConfig().getSurfaces();
        // More than one surface fails this check; none yields null, and callers then skip
        // attaching.
        Preconditions.checkState(surfaces.size() <= 1);
        return surfaces.size() == 1 ? surfaces.get(0) : null;
    }

    private static int getTargetType(UseCase useCase) {
        // Order matters only if a class is both Preview and ImageCapture: Preview wins and gives 1.
        if (useCase instanceof Preview) {
            return CameraEffect.PREVIEW;
        } else if (useCase instanceof ImageCapture) {
            return CameraEffect.IMAGE_CAPTURE;
        } else {
            return CameraEffect.VIDEO_CAPTURE;
        }
    }

    private static int getHighestSurfacePriority(Set<UseCaseConfig> configs) {
        // An empty set yields 0.
        int max = 0;
        for (UseCaseConfig config : configs) {
            max = Math.max(max, config.getSurfaceOccupancyPriority());
        }
        return max;
    }

    void populateSessionBuilder(MutableConfig sessionBuilder) {
        // Collect the config of every use case.
        Set<UseCaseConfig> configs = new HashSet<>();
        for (UseCase useCase : useCases) {
            configs.add(useCase.mergeConfigs(cameraInternal.getCameraInfoInternal(), null,
                    useCase.getDefaultConfig(true, useCaseConfigFactory)));
        }
        int imageFormat = ImageFormat.PRIVATE;
        // Sizes come from the PRIVATE format only, whatever format a use case uses.
        List<Size> sizes = new ArrayList<>(cameraInternal.getCameraInfoInternal().getSupportedResolutions(imageFormat));
        Size sensorSize = TransformUtils.rectToSize(cameraInternal.getCameraInfoInternal().getSensorRect());
        // Configure the merged sizes.
        sessionBuilder.insertOption(
                ImageOutputConfig.OPTION_CUSTOM_ORDERED_RESOLUTIONS, StreamConfigBuilder.mergeSizes(sizes, sensorSize, configs));

        // Sets the simple config options.
        sessionBuilder.insertOption(UseCaseConfig.OPTION_SURFACE_OCCUPANCY_PRIORITY,
                getHighestSurfacePriority(configs));
    }

    void notifyActive() {
        for (UseCase useCase : useCases) {
            useCase.onSessionStart();
        }
    }

    void notifyInactive() {
        for (UseCase useCase : useCases) {
            useCase.onSessionStop();
        }
    }

    void resetAll() {
        Threads.checkMainThread();
        // Calls onUseCaseReset() for every use case, so each must already have a child session or this throws.
        for (UseCase useCase : useCases) {
            onUseCaseReset(useCase);
        }
    }

    void updateSessions(Map<UseCase, SurfaceEdge> sessionController) {
        // Use cases missing from the new map lose their old session too.
        childSessions.clear();
        childSessions.putAll(sessionController);
        for (Map.Entry<UseCase, SurfaceEdge> entry : childSessions.entrySet()) {
            UseCase useCase = entry.getKey();
            SurfaceEdge controller = entry.getValue();
            // Crop rect, transform and stream spec are all set before notifyState() runs for that use case.
            useCase.setViewPortCropRect(controller.getCropRect());
            useCase.setSensorToBufferTransformMatrix(controller.getSensorToBufferTransform());
            useCase.updateSuggestedStreamSpec(controller.getStreamSpec(), null);
            useCase.notifyState();
        }
    }

    void unbindAll() {
        for (UseCase useCase : useCases) {
            useCase.unbindFromCamera(this);
        }
    }

    Set<UseCase> getUseCases() {
        return useCases;
    }

    Map<UseCase, OutConfig> buildStreamSpecs(SurfaceEdge controller) {
        Map<UseCase, OutConfig> specs = new HashMap<>();
        for (UseCase useCase : useCases) {
            // Non-Preview use cases get 0 here, which also feeds the getRotatedSize() call below.
            int rotationDegrees = getRotationDegrees(useCase);
            specs.put(useCase, OutConfig.of(
                    getTargetType(useCase),
                    getImageFormat(useCase),
                    controller.getCropRect(),
                    TransformUtils.getRotatedSize(controller.getCropRect(),
                            rotationDegrees),
                    rotationDegrees,
                    useCase.isMirroringRequired(this)));
        }
        return specs;
    }

    void bindAll() {
        for (UseCase useCase : useCases) {
            useCase.bindToCamera(this, null, null,
                    useCase.getDefaultConfig(true,
                            useCaseConfigFactory));
        }
    }

    CameraCaptureCallback getCaptureCallback() {
        return captureCallback;
    }

    @Override
    public void attachUseCases(Collection<UseCase> useCases) {
        // Always throws; the constructor's set is the only set of use cases this camera serves.
        throw new UnsupportedOperationException(
                "Operation not supported by VirtualCamera.");
    }
    @Override
    public void detachUseCases(Collection<UseCase> useCases) {
        throw new UnsupportedOperationException(
                "Operation not supported by VirtualCamera.");
    }

    // Opening, closing and releasing belong to the parent camera.
    @Override
    public void open() {
        throw new UnsupportedOperationException(
                "Operation not supported by VirtualCamera.");
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException(
                "Operation not supported by VirtualCamera.");
    }

    @Override
    public ListenableFuture<Void> release() {
        throw new UnsupportedOperationException(
                "Operation not supported by VirtualCamera.");
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
        Threads.checkMainThread();
        // Only attached use cases follow a surface change; one left without a surface is
        // disconnected.
        if (!isUseCaseActive(useCase)) {
            return;
        }
        DeferrableSurface surface = getDeferrableSurface(useCase);
        if (surface != null) {
            attachSurface(getChildSession(useCase), surface, useCase.getSessionConfig());
        } else {
            getChildSession(useCase).disconnect();
        }
    }

    @Override
    public CameraInfo getCameraInfo() {
        return CameraInternal.super.getCameraInfo();
    }

    @Override
    public void setActiveResumingMode(boolean z) {
        CameraInternal.super.setActiveResumingMode(z);
    }

    @Override
    public CameraControl getCameraControl() {
        return CameraInternal.super.getCameraControl();
    }

    @Override
    public void onUseCaseActive(UseCase useCase) {
        Threads.checkMainThread();
        // Repeated calls for an attached use case do nothing.
        if (isUseCaseActive(useCase)) {
            return;
        }
        // Marked attached even when there is no surface to set.
        useCaseActive.put(useCase, true);
        DeferrableSurface surface = getDeferrableSurface(useCase);
        if (surface != null) {
            attachSurface(getChildSession(useCase), surface, useCase.getSessionConfig());
        }
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
        Threads.checkMainThread();
        // Throws when no child session exists; the session is invalidated whether or not the use
        // case is attached.
        SurfaceEdge controller = getChildSession(useCase);
        // Invalidate the previous surface before attaching again.
        controller.invalidate();
        // Only attached use cases get their surface set again.
        if (!isUseCaseActive(useCase)) {
            return;
        }
        DeferrableSurface surface = getDeferrableSurface(useCase);
        if (surface != null) {
            attachSurface(controller, surface, useCase.getSessionConfig());
        }
    }

    @Override
    public boolean isFrontFacing() {
        return CameraInternal.super.isFrontFacing();
    }

    @Override
    public boolean getHasTransform() {
        return false;
    }

    @Override
    public CameraInfoInternal getCameraInfoInternal() {
        return cameraInternal.getCameraInfoInternal();
    }

    @Override
    public void setExtendedConfig(CameraConfig config) {
        CameraInternal.super.setExtendedConfig(config);
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
        Threads.checkMainThread();
        // Calling it on a detached use case does nothing, so the session is disconnected once per
        // attach.
        if (!isUseCaseActive(useCase)) {
            return;
        }
        useCaseActive.put(useCase, false);
        getChildSession(useCase).disconnect();
    }

    @Override
    public Observable<CameraInternal.State> getCameraState() {
        return cameraInternal.getCameraState();
    }

    @Override
    public CameraControlInternal getCameraControlInternal() {
        return controlInternal;
    }

    @Override
    public CameraConfig getExtendedConfig() {
        return CameraInternal.super.getExtendedConfig();
    }
}
