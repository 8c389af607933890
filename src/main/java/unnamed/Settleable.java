/*
 * A single query that asks whether the implementor has settled yet.
 */
package unnamed;

public interface Settleable {
    boolean isSettled();
}
