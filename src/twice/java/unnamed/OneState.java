/*
 * A singleton check state: toString gives "One", hashCode is a fixed constant, and equals is true
 * for any OneState, which with the private constructor can only be INSTANCE.
 */
package unnamed;

public final class OneState implements CheckState {
    public static final OneState INSTANCE = new OneState();

    private OneState() {
    }

    public String toString() {
        return "One";
    }

    public int hashCode() {
        return -137411207;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof OneState)) {
            return false;
        }

        OneState value = (OneState) other;

        return true;
    }
}
