/*
 * The single Clock2 that reads the system wall clock; the private constructor keeps INSTANCE the
 * only instance.
 */
package unnamed;

/** Wall-clock implementation backed by [System.currentTimeMillis]. */
public final class SystemClock implements Clock2 {
    public static final SystemClock INSTANCE = new SystemClock();

    private SystemClock() {
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
