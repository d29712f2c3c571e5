/*
 * Caches the first value of a wrapped provider and returns it on every later get().
 */
package app.cache;

import com.google.firebase.inject.Provider;

public class LazyProvider implements Provider {

    /**
     * A private marker rather than null, so a null result from the wrapped provider is cached too
     * and not requested again.
     */
    private static final Object UNINITIALIZED;
    private volatile Provider provider;
    private volatile Object value;

    static {
        UNINITIALIZED = new Object();
    }

    public LazyProvider(Provider provider) {
        super();
        this.value = UNINITIALIZED;
        this.provider = provider;
    }

    // Double-checked locking: the wrapped provider is queried once, then released.
    @Override
    public Object get() {
        // Reads the volatile field once, so the cached path costs a single volatile read.
        Object tempVal = this.value;
        if (tempVal == UNINITIALIZED) {
            synchronized (this) {
                tempVal = this.value;
                if (tempVal == UNINITIALIZED) {
                    tempVal = this.provider.get();
                    this.value = tempVal;
                    // Drops this object's reference to the wrapped provider once its value is
                    // cached.
                    this.provider = null;
                }
            }
        }
        return tempVal;
    }
}
