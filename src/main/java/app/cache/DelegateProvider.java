/*
 * Holds a provider that may be supplied later. While none is set, handlers passed to
 * whenAvailable() are chained, and setDelegate() runs them once it installs a provider; if a
 * provider is already present, a handler runs at once. The volatile provider field, compared
 * against the NULL_PROVIDER marker, is the shared state, and the setter chain changes only under
 * the object's lock. get() forwards to the current provider, so it returns null before
 * setDelegate().
 */
package app.cache;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

class DelegateProvider implements Provider, Deferred {

    /**
     * Starting handler of the chain, so setDelegate() can call the previous setter without a null
     * check.
     */
    private static final DeferredHandler NO_OP_SETTER;
    // Marks a provider that has not been supplied yet.
    private static final Provider NULL_PROVIDER;
    private DeferredHandler setter;
    private volatile Provider provider;

    static {
        NO_OP_SETTER = provider -> noOp(provider);
        NULL_PROVIDER = () -> returnNull();
    }

    private DelegateProvider(DeferredHandler setter, Provider provider) {
        super();
        this.setter= setter;
        this.provider = provider;
    }

    static DelegateProvider create() {
        return new DelegateProvider(NO_OP_SETTER, NULL_PROVIDER);
    }

    private static void noOp(Provider handle) {
    }

    private static Object returnNull() {
        return null;
    }

    static DelegateProvider createWithProvider(Provider provider) {
        // Starts already backed by a provider, so whenAvailable() runs each setter at once and
        // setDelegate() throws.
        return new DelegateProvider(null, provider);
    }

    @Override
    public void whenAvailable(DeferredHandler setter1) {
        // Fast path: one volatile read and no lock when a provider is already installed.
        Provider temp = this.provider;
        Provider tempProvider = NULL_PROVIDER;
        if (temp != tempProvider) {
            setter1.handle(temp);
            return;
        }
        // Rechecks under the lock, since setDelegate() may have installed a provider after the
        // fast-path read.
        synchronized (this) {
            if (this.provider != tempProvider) {
                temp = this.provider;
            } else {
                temp = null;
                DeferredHandler prevSetter = this.setter;
                // Wraps the old chain so handlers run in registration order: after A then B the
                // chain runs NO_OP, then A, then B.
                this.setter = (provider) -> chainSetters(prevSetter, setter1, provider);
            }
        }
        // The handler runs outside the lock, so a handler that calls back into this object does
        // not run while the monitor is held.
        if (temp != null) {
            setter1.handle(temp);
        }
    }

    private static void chainSetters(DeferredHandler setter1, DeferredHandler setter2, Provider provider) {
        setter1.handle(provider);
        setter2.handle(provider);
    }

    @Override
    public Object get() {
        return this.provider.get();
    }

    void setDelegate(Provider delegate) {
        // A second call throws, so the chain is handed a provider only once.
        if (this.provider != NULL_PROVIDER) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        DeferredHandler prevSetter;
        synchronized (this) {
            prevSetter = this.setter;
            this.setter = null;
            this.provider = delegate;
        }
        // Runs every queued handler with the new delegate after the lock is released.
        prevSetter.handle(delegate);
    }

}
