/*
 * Singleton WriteConflictPolicy that WritePolicyFactory.choosePolicy returns when fileExists is
 * true and lockedByUs is false.
 */
package unnamed;

public final class AskFirstPolicy implements WriteConflictPolicy {
    public static final AskFirstPolicy INSTANCE = new AskFirstPolicy();

    private AskFirstPolicy() {
    }

    public String toString() {
        return "AskFirst";
    }

    public int hashCode() {
        return 1729450678;
    }

    /**
     * Any AskFirstPolicy equals any other AskFirstPolicy, which keeps equality consistent with the
     * fixed hash code.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AskFirstPolicy)) {
            return false;
        } else {
            AskFirstPolicy policy = (AskFirstPolicy)other;
            return true;
        }
    }
}
