/*
 * Singleton SyncOutcome reached only through INSTANCE. Every instance is equal to every other, all
 * hash to one fixed constant, and each prints as Cancelled.
 */
package unnamed;

public final class CancelledOutcome implements SyncOutcome {
    public static final CancelledOutcome INSTANCE = new CancelledOutcome();

    private CancelledOutcome() {
    }

    public String toString() {
        return "Cancelled";
    }

    public int hashCode() {
        return 868848753;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CancelledOutcome)) return false;

        return true;
    }
}
