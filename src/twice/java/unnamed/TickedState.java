/*
 * A singleton check state whose toString is "Ticked" and whose hash is a fixed constant; equals
 * accepts any TickedState, which agrees with that constant hash.
 */
package unnamed;

public final class TickedState implements CheckState {
    public static final TickedState INSTANCE = new TickedState();

    private TickedState() {
    }

    public String toString() {
        return "Ticked";
    }

    public int hashCode() {
        return -374860023;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof TickedState)) {
            return false;
        }

        TickedState value = (TickedState) other;

        return true;
    }
}
