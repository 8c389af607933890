/*
 * Singleton MergeOutcome reached only through INSTANCE. Equality depends on the type alone, there
 * is one fixed hash code, and it prints as NoDifferences.
 */
package unnamed;

public final class NoDifferencesOutcome implements MergeOutcome {
    public static final NoDifferencesOutcome INSTANCE = new NoDifferencesOutcome();

    private NoDifferencesOutcome() {
    }

    public String toString() {
        return "NoDifferences";
    }

    public int hashCode() {
        return -333850923;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NoDifferencesOutcome)) return false;

        return true;
    }
}
