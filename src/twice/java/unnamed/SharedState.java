/*
 * Holds one shared default NoOpHolder, built with a null argument.
 */
package unnamed;

public class SharedState {
    public static final NoOpHolder DEFAULT = new NoOpHolder(null);
}
