package app.camera.virtual;

import app.camera.config.SessionController;
import app.camera.config.StreamConfigurations;
import app.util.Checks;

import android.graphics.ImageFormat;
import android.util.Size;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.B_2;
import androidx.camera.core.impl.C_2;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.D_2;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.F0_2;
import androidx.camera.core.impl.R0_2;
import androidx.camera.core.impl.S0_2;
import androidx.camera.core.impl.h0_2;
import androidx.camera.core.impl.j_2;
import androidx.camera.core.impl.q0_2;
import androidx.camera.core.impl.q_2;
import androidx.camera.core.impl.t0_2;
import androidx.camera.core.impl.t_2;
import androidx.camera.core.impl.utils.o;
import androidx.camera.core.impl.utils.p_2;
import androidx.camera.core.n_2;
import androidx.camera.core.s_2;
import androidx.camera.core.w_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A {@link D_2} that shares one parent camera among a set of {@link w_2}s.
 *
 * <p>Each use case is backed by its own child {@link SessionController}.
 *
 * <p>The class has the following responsibilities:
 * <ul>
 *     <li> Storing {@link w_2}s for the lifecycle of the {@link VirtualCamera}.
 *     <li> Listening to use case updates and attaching/detaching their surfaces to the child {@link SessionController}s.
 * </ul>
 */
 class VirtualCamera implements D_2 {

    /**
     * Built once in the constructor; getCaptureCallback always hands out this same instance.
     */
    private final j_2 captureCallback;

    private final VirtualCameraControl controlInternal;

    /**
     * Holds the caller's set itself, not a copy, so later changes by the caller reach every loop
     * here.
     */
    final Set<w_2> useCases;

    // The parent camera.
    private final D_2 cameraInternal;

    private final S0_2 useCaseConfigFactory;

    // The child sessions.
    final Map<w_2, SessionController> childSessions =
            new HashMap<>();

    // The attach/detach states.
    final Map<w_2, Boolean> useCaseActive = new HashMap<>();

    VirtualCamera(
            D_2 cameraInternal,
            Set<w_2> useCases,
            S0_2 useCaseConfigFactory,
            CameraControlConfig.Listener controlConfig) {
        this.cameraInternal = cameraInternal;
        this.useCaseConfigFactory = useCaseConfigFactory;
        this.useCases = useCases;
        // Initialize variables.
        captureCallback = createCaptureCallback();
        controlInternal = new VirtualCameraControl(cameraInternal.n(), controlConfig);
        // Every use case starts detached, so its first d() call goes on to attach its surface.
        for (w_2 useCase : useCases) {
            useCaseActive.put(useCase, false);
        }
    }
    
    /**
     * Gets the child {@link SessionController} for given use case.
     */
    private SessionController getChildSession(w_2 useCase) {
        SessionController controller = childSessions.get(useCase);
        // Throws NullPointerException when updateSessions has not supplied a session for this use
        // case.
        Objects.requireNonNull(controller);
        return controller;
    }

    /**
     * Gets whether the use case is attached.
     */
    private boolean isUseCaseActive(w_2 useCase) {
        Boolean isActive = useCaseActive.get(useCase);
        // Throws NullPointerException for a use case that was not in the constructor's set.
        Objects.requireNonNull(isActive);
        return isActive;
    }

    /**
     * Fans each parent frame out to every use case, so one parent callback serves all child
     * sessions.
     */
    j_2 createCaptureCallback() {
        return new j_2() {
            @Override
            public void b(q_2 frameInfo) {
                super.b(frameInfo);
                for (w_2 useCase : useCases) {
                    // A use case whose session config lists several callbacks gets one dispatch
                    // per callback.
                    dispatchCaptureResults(frameInfo, useCase.s());
                }
            }
        };
    }

    /**
     * Dispatches {@code frameInfo} to all the capture callbacks in {@code config}, tagged with
     * the config's tag bundle.
     */
    static void dispatchCaptureResults(q_2 frameInfo,
            F0_2 config) {
        for (j_2 callback : config.g()) {
            // A fresh wrapper per callback pairs the parent frame with this config's tag bundle.
            callback.b(new CombinedFrameInfo(config.h().h(), frameInfo));
        }
    }

    /**
     * Attach the surface with error handling.
     */
    private void attachSurface(SessionController controller, DeferrableSurface surface
    , F0_2 sessionConfig) {
        // Runs before setSurface, so the controller is invalidated even when the surface turns out
        // closed.
        controller.invalidate();
        try {
            controller.setSurface(surface);
        } catch (DeferrableSurface.SurfaceClosedException e) {
            for (F0_2.c_2 listener : sessionConfig.c()) {
                listener.a(sessionConfig, F0_2.f_2.SESSION_ERROR_SURFACE_NEEDS_RESET);
            }
        }
    }

    private static int getImageFormat(w_2 useCase) {
        // Only n_2 use cases get JPEG; every other kind gets PRIVATE.
        return useCase instanceof n_2 ? ImageFormat.JPEG : ImageFormat.PRIVATE;
    }

    private int getCameraOutputSize(w_2 useCase) {
        // Use cases that are not s_2 get 0.
        return useCase instanceof s_2
                ? cameraInternal.a().f(
                ((s_2) useCase).b0()) : 0;
    }

    static DeferrableSurface getDeferrableSurface(w_2 useCase) {
        // n_2 takes its surfaces from k(), every other kind from h().g().
        List<DeferrableSurface> surfaces = useCase instanceof n_2
                ? useCase.s().k()
                : useCase.s().h().g();
        // More than one surface fails this check; none yields null, and callers then skip
        // attaching.
        Checks.checkState(surfaces.size() <= 1);
        return surfaces.size() == 1 ? surfaces.get(0) : null;
    }

    private static int getTargetType(w_2 useCase) {
        // Order matters only if a class is both s_2 and n_2: s_2 wins and gives 1.
        if (useCase instanceof s_2) {
            return 1;
        } else if (useCase instanceof n_2) {
            return 4;
        } else {
            return 2;
        }
    }

    private static int getMaxFrameRate(Set<R0_2> configs) {
        // An empty set yields 0.
        int max = 0;
        for (R0_2 config : configs) {
            max = Math.max(max, config.E());
        }
        return max;
    }

    void populateSessionBuilder(q0_2 sessionBuilder) {
        // Collect the config of every use case.
        Set<R0_2> configs = new HashSet<>();
        for (w_2 useCase : useCases) {
            configs.add(useCase.A(cameraInternal.j(), null,
                    useCase.k(true, useCaseConfigFactory)));
        }
        int imageFormat = ImageFormat.PRIVATE;
        // Sizes come from the PRIVATE format only, whatever format a use case uses.
        List<Size> sizes = new ArrayList<>(cameraInternal.j().k(imageFormat));
        Size quality = p_2.j(cameraInternal.n().e());
        // Configure the merged sizes.
        sessionBuilder.F(
                h0_2.v, StreamConfigBuilder.mergeSizes(sizes, quality, configs));

        // Sets the simple config options.
        sessionBuilder.F(R0_2.A_3,
                getMaxFrameRate(configs));
    }

    void notifyActive() {
        for (w_2 useCase : useCases) {
            useCase.I();
        }
    }

    void notifyInactive() {
        for (w_2 useCase : useCases) {
            useCase.J();
        }
    }

    void detachAll() {
        o.a();
        // Calls f() for every use case, so each must already have a child session or this throws.
        for (w_2 useCase : useCases) {
            f(useCase);
        }
    }

    void updateSessions(Map<w_2, SessionController> sessionController) {
        // Use cases missing from the new map lose their old session too.
        childSessions.clear();
        childSessions.putAll(sessionController);
        for (Map.Entry<w_2, SessionController> entry : childSessions.entrySet()) {
            w_2 useCase = entry.getKey();
            SessionController controller = entry.getValue();
            // Crop rect, transform and stream spec are all set before E() runs for that use case.
            useCase.Q(controller.getCropRect());
            useCase.P(controller.getTransform());
            useCase.T(controller.getStreamSpec());
            useCase.E();
        }
    }

    void attachListeners() {
        for (w_2 useCase : useCases) {
            useCase.R(this);
        }
    }

    Set<w_2> getUseCases() {
        return useCases;
    }

    Map<w_2, StreamConfigurations.StreamSpec> buildStreamSpecs(SessionController controller) {
        Map<w_2, StreamConfigurations.StreamSpec> specs = new HashMap<>();
        for (w_2 useCase : useCases) {
            // Non-s_2 use cases get 0 here, which also feeds the p_2.e() call below.
            int outputSize = getCameraOutputSize(useCase);
            specs.put(useCase, StreamConfigurations.StreamSpec.create(
                    getTargetType(useCase),
                    getImageFormat(useCase),
                    controller.getCropRect(),
                    p_2.e(controller.getCropRect(),
                            outputSize),
                    outputSize,
                    useCase.z(this)));
        }
        return specs;
    }

    void configureAll() {
        for (w_2 useCase : useCases) {
            useCase.b(this, null,
                    useCase.k(true,
                            useCaseConfigFactory));
        }
    }

    j_2 getCaptureCallback() {
        return captureCallback;
    }

    @Override
    public void e(Collection<w_2> useCases) {
        // Always throws; the constructor's set is the only set of use cases this camera serves.
        throw new UnsupportedOperationException(
                "Operation not supported by VirtualCamera.");
    }
    @Override
    public void g(Collection<w_2> useCases) {
        throw new UnsupportedOperationException(
                "Operation not supported by VirtualCamera.");
    }

    @Override
    public v.n_2 a() {
        return C_2.b(this);
    }

    @Override
    public void b(boolean z) {
        C_2.f(this, z);
    }

    @Override
    public CameraControl c() {
        return C_2.a(this);
    }

    @Override
    public void d(w_2 useCase) {
        o.a();
        // Repeated calls for an attached use case do nothing.
        if (isUseCaseActive(useCase)) {
            return;
        }
        // Marked attached even when there is no surface to set.
        useCaseActive.put(useCase, true);
        DeferrableSurface surface = getDeferrableSurface(useCase);
        if (surface != null) {
            attachSurface(getChildSession(useCase), surface, useCase.s());
        }
    }

    @Override
    public void f(w_2 useCase) {
        o.a();
        // Throws when no child session exists; the session is invalidated whether or not the use
        // case is attached.
        SessionController controller = getChildSession(useCase);
        // Invalidate the previous surface before attaching again.
        controller.invalidate();
        // Only attached use cases get their surface set again.
        if (!isUseCaseActive(useCase)) {
            return;
        }
        DeferrableSurface surface = getDeferrableSurface(useCase);
        if (surface != null) {
            attachSurface(controller, surface, useCase.s());
        }
    }

    @Override
    public boolean h() {
        return C_2.e(this);
    }

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public B_2 j() {
        return cameraInternal.j();
    }

    @Override
    public void k(t_2 config) {
        C_2.g(this, config);
    }

    @Override
    public void l(w_2 useCase) {
        o.a();
        // Calling it on a detached use case does nothing, so the session is disconnected once per
        // attach.
        if (!isUseCaseActive(useCase)) {
            return;
        }
        useCaseActive.put(useCase, false);
        getChildSession(useCase).disconnect();
    }

    @Override
    public t0_2 m() {
        return cameraInternal.m();
    }

    @Override
    public CameraControlInternal n() {
        return controlInternal;
    }

    @Override
    public t_2 o() {
        return C_2.c(this);
    }
}
