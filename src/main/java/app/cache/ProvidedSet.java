/*
 * Gathers providers and turns them into a set of their values on the first get(). Providers added
 * before that are queued, and those added afterwards are resolved straight away. get() returns a
 * read-only view of the live set, so later additions show through it.
 */
package app.cache;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class ProvidedSet implements Provider {

    private volatile Set<Provider> pending;
    private volatile Set<Object> resolved;

    /**
     * Copies the handles into a concurrent set, so a provider given twice is kept once.
     */
    ProvidedSet(Collection<Provider> pending) {
        super();
        this.resolved = null;
        this.pending = Collections.newSetFromMap(new ConcurrentHashMap());
        this.pending.addAll(pending);
    }

    static ProvidedSet of(Collection<Provider> handles) {
        // The handles must be a Set at runtime, otherwise this cast throws ClassCastException.
        return new ProvidedSet((Set) handles);
    }

    // Before the first get() providers are queued; afterwards they are resolved at once.
    synchronized void addProvider(Provider handle) {
        if (resolved == null) {
            pending.add(handle);
            return;
        }
        resolved.add(handle.get());
    }

    @Override
    public Set<Object> get() {
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) {
                    // resolvePending() is synchronized too; the lock is reentrant, so calling it
                    // while already holding the lock is allowed.
                    resolved = Collections.newSetFromMap(new ConcurrentHashMap());
                    resolvePending();
                }
            }
        }
        return Collections.unmodifiableSet(resolved);
    }

    private synchronized void resolvePending() {
        for (Provider handle : pending) {
            // Values go into a set, so equal values from different providers appear once.
            resolved.add(handle.get());
        }
        this.pending = null;
    }
}
