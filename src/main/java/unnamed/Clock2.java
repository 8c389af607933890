package unnamed;

/**
 * Clock abstraction; [SystemClock] is the wall-clock implementation.
 */
public interface Clock2 {
    /** Current time in epoch milliseconds. */
    long now();
}
