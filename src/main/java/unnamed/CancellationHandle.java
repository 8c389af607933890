/*
 * Holds a cancel flag and a Future, which is null until set; both fields are volatile, so a write
 * on one thread is seen by reads on another.
 */
package unnamed;

import java.util.concurrent.Future;

public final class CancellationHandle {
    private volatile boolean cancelled;
    private volatile Future<?> future;

    public CancellationHandle() {
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public final Future<?> getFuture() {
        return this.future;
    }

    public final void setFuture(Future<?> future) {
        this.future = future;
    }
}
