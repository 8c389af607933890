/*
 * Base for resources closed through try-with-resources: it keeps a closed flag that subclasses set
 * with markClosed and callers read through isClosed.
 */
package unnamed;

public abstract class ClosableResource implements AutoCloseable {
    private boolean closed;

    public final boolean isClosed() {
        return this.closed;
    }

    public abstract void releaseResources();

    public final void markClosed() {
        this.closed = true;
    }

    @Override
    public abstract void close();
}
