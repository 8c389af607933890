/*
 * Unchecked exception with no message or cause, so callers need not declare it.
 */
package unnamed;

public final class StateException extends RuntimeException {
    public StateException() {
    }
}
