/*
 * Singleton WriteConflictPolicy returned by WritePolicyFactory.choosePolicy whenever fileExists is
 * false, whatever the value of lockedByUs.
 */
package unnamed;

public final class WritePolicy implements WriteConflictPolicy {
    public static final WritePolicy INSTANCE = new WritePolicy();

    private WritePolicy() {
    }

    public String toString() {
        return "Write";
    }

    public int hashCode() {
        return 130058560;
    }

    /**
     * Every WritePolicy equals every other, which keeps equals consistent with the fixed hash
     * code.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WritePolicy)) {
            return false;
        } else {
            WritePolicy policy = (WritePolicy)other;
            return true;
        }
    }
}
