/*
 * Checked exception with constructors for a message and cause, a message only, or neither.
 */
package unnamed;

public final class SchemaException extends Exception {
    public SchemaException(String message, Throwable cause) {
        super(message, cause);
    }

    public SchemaException(String message) {
        super(message);
    }

    public SchemaException() {}
}
