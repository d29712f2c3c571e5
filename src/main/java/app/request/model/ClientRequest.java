/*
 * Immutable description of a request for optional module APIs, with an optional callback executor,
 * created through Builder. The constructor validates its input with Preconditions. build passes
 * the collected APIs together with a null listener, a true availability flag and a null tag, and
 * only the APIs and the executor are kept.
 */
package app.request.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;

public final class ClientRequest {
    private final List  apis;
    private final Executor executor;

    /**
     * Package-private, so code outside this package gets instances only through Builder.
     */
    ClientRequest(
            List apis,InstallStatusListener listener,
            Executor executor,
            boolean preserveAvailability,
            BuilderTag tag) {

        // A null or empty API list throws at construction.
        Preconditions.checkNotNull(apis, "APIs must not be null.");
        Preconditions.checkArgument(!apis.isEmpty(), "APIs must not be empty.");
        // An executor without a listener for it to run is rejected.
        if (executor != null) {
            Preconditions.checkNotNull(
                    listener, "Listener must not be null when listener executor is set.");
        }

        this.apis = apis;
        this.executor = executor;
    }

    /** A ClientRequest builder. */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the APIs that were associated with this ClientRequest.
     */
    public List getApis() {
        return apis;
    }

    public InstallStatusListener getListener() {
        return null;
    }

    public Executor getExecutor() {
        return executor;
    }

    /** A ClientRequest builder. */
    public static class Builder {
        /**
         * APIs accumulate in the order they are added, duplicates included.
         */
        private final List apis = new ArrayList<>();
        private Executor executor;

        /** Adds an API to this builder. */
        public Builder addApi(OptionalModuleApi api) {
            apis.add(api);
            return this;
        }

        /** Creates a new ClientRequest with the current builder configuration. */
        public ClientRequest build() {
            return new ClientRequest(apis,null,executor,true,null);
        }
    }

}
