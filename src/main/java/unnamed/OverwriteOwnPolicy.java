/*
 * Singleton WriteConflictPolicy that WritePolicyFactory.choosePolicy returns when both fileExists
 * and lockedByUs are true.
 */
package unnamed;

public final class OverwriteOwnPolicy implements WriteConflictPolicy {
    public static final OverwriteOwnPolicy INSTANCE = new OverwriteOwnPolicy();

    private OverwriteOwnPolicy() {
    }

    public String toString() {
        return "OverwriteOwn";
    }

    public int hashCode() {
        return -335562886;
    }

    /**
     * Any OverwriteOwnPolicy equals any other, so equality agrees with the constant hash code.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OverwriteOwnPolicy)) {
            return false;
        } else {
            OverwriteOwnPolicy policy = (OverwriteOwnPolicy)other;
            return true;
        }
    }
}
