package unnamed;

/**
 * Exception without message, cause, suppression or stack trace.
 */
public final class LightweightException extends RuntimeException {
    /**
     * Creates a new lightweight exception without a message or stack trace.
     */
    public LightweightException() {
        // Passing false for suppression and writable stack trace skips stack capture, so
        // constructing and throwing this costs little; printed traces will be empty.
        super(null, null, false, false);
    }
}
