package unnamed;

/**
 * Represents a callback that can be executed without any input and may produce side effects.
 */
public interface ActionCallback {
    /**
     * Executes the operation encapsulated by this functional interface.
     */
    void execute();
}
