package app.cache;

import app.analytics.AnalyticsConnector;
import app.analytics.AnalyticsConnector.Setter;
import app.analytics.AnalyticsConnectorHandle;

/**
 * Stands in for a handle supplied later. get() forwards to the delegate once it is set. Setters
 * added before that are chained and run when setDelegate() is called.
 */
class DelegateProvider implements AnalyticsConnectorHandle, AnalyticsConnector {

    private static final Setter NO_OP_SETTER;
    // Marks a provider that has not been supplied yet.
    private static final AnalyticsConnectorHandle NULL_PROVIDER;
    private Setter setter;
    private volatile AnalyticsConnectorHandle provider;

    static {
        // The chain starts with a no-op so each new setter can be wrapped around it without a null
        // check.
        NO_OP_SETTER = provider -> noOp(provider);
        // Until a delegate is set, get() returns null.
        NULL_PROVIDER = () -> returnNull();
    }

    private DelegateProvider(Setter setter, AnalyticsConnectorHandle provider) {
        super();
        this.setter= setter;
        this.provider = provider;
    }

    static DelegateProvider create() {
        return new DelegateProvider(NO_OP_SETTER, NULL_PROVIDER);
    }

    private static void noOp(AnalyticsConnectorHandle aPHandle) {
    }

    private static Object returnNull() {
        return null;
    }

    static DelegateProvider createWithProvider(AnalyticsConnectorHandle provider) {
        // Starts already backed by a provider, so addSetter() runs each setter at once and
        // setDelegate() throws.
        return new DelegateProvider(null, provider);
    }

    @Override
    public void addSetter(Setter setter1) {
        AnalyticsConnectorHandle temp = this.provider;
        AnalyticsConnectorHandle tempProvider = NULL_PROVIDER;
        // Fast path: once a delegate exists, the setter runs immediately on the caller's thread.
        if (temp != tempProvider) {
            setter1.set(temp);
            return;
        }
        synchronized (this) {
            // Rechecked under the lock, so a setter racing with setDelegate() is either chained or
            // run directly, never dropped.
            if (this.provider != tempProvider) {
                temp = this.provider;
            } else {
                temp = null;
                Setter prevSetter = this.setter;
                // Setters added earlier run first, and the new one runs last.
                this.setter = (provider) -> chainSetters(prevSetter, setter1, provider);
            }
        }
        if (temp != null) {
            // Run outside the lock so setter code cannot block other callers.
            setter1.set(temp);
        }
    }

    private static void chainSetters(Setter setter1, Setter setter2, AnalyticsConnectorHandle provider) {
        setter1.set(provider);
        setter2.set(provider);
    }

    @Override
    public Object get() {
        return this.provider.get();
    }

    void setDelegate(AnalyticsConnectorHandle delegate) {
        // A delegate can be set only once.
        if (this.provider != NULL_PROVIDER) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        Setter prevSetter;
        synchronized (this) {
            // The chain is taken and cleared in the same lock that publishes the delegate, so no
            // setter is chained after the chain has been run.
            prevSetter = this.setter;
            this.setter = null;
            this.provider = delegate;
        }
        // Runs every setter added before this call, in the order they were added, outside the
        // lock.
        prevSetter.set(delegate);
    }

}
