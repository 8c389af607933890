/*
 * Singleton outcome for a file chooser closed without a choice. The private constructor leaves
 * INSTANCE as the only object, and it prints as Cancelled.
 */
package unnamed;

/** The chooser was cancelled. */
public final class Cancelled2 implements ChooserOutcome {
    public static final Cancelled2 INSTANCE = new Cancelled2();

    private Cancelled2() {
    }

    public String toString() {
        return "Cancelled";
    }

    public int hashCode() {
        // A fixed constant is enough here because only one instance exists; equals likewise
        // accepts any Cancelled2.
        return 885220928;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Cancelled2)) {
            return false;
        } else {
           Cancelled2 that = (Cancelled2)other;
            return true;
        }
    }
}
