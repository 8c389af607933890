/*
 * Singleton MergeOutcome whose private constructor leaves INSTANCE as the only value. Any two
 * instances are equal, share one fixed hash code and print as MergedWithoutDialog.
 */
package unnamed;

public final class MergedWithoutDialogOutcome implements MergeOutcome {
    public static final MergedWithoutDialogOutcome INSTANCE = new MergedWithoutDialogOutcome();

    private MergedWithoutDialogOutcome() {
    }

    public String toString() {
        return "MergedWithoutDialog";
    }

    public int hashCode() {
        return 542139620;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MergedWithoutDialogOutcome)) return false;

        return true;
    }
}
