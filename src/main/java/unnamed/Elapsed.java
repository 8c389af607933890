/*
 * Immutable timing value holding one millisecond count, fixed at construction.
 */
package unnamed;

/** The elapsed time. */
public final class Elapsed implements Timing {
    private final long millis;

    public Elapsed(long millis) {
        this.millis = millis;
    }

    public final long getMillis() {
        return millis;
    }
}
