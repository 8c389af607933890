/*
 * Singleton MergeOutcome reached only through INSTANCE. Equality depends on the type alone, the
 * hash code is one fixed constant, and it prints as Declined.
 */
package unnamed;

public final class DeclinedOutcome implements MergeOutcome {
    public static final DeclinedOutcome INSTANCE = new DeclinedOutcome();

    private DeclinedOutcome() {
    }

    public String toString() {
        return "Declined";
    }

    public int hashCode() {
        return -814780498;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeclinedOutcome)) return false;

        return true;
    }
}
