/*
 * Immutable pair of a group's shared approval mode and a mixed flag, with value equality so two
 * states can be compared or used as keys.
 */
package unnamed;

/**
 * The state shown for a group of tools.
 * @param sharedMode the single mode, or null when the tools disagree.
 */
final class GroupState2 {
    private final ApprovalMode sharedMode;
    private final boolean mixedByAllow;

    public GroupState2(ApprovalMode sharedMode, boolean mixedByAllow) {
        this.sharedMode = sharedMode;
        this.mixedByAllow = mixedByAllow;
    }

    public final ApprovalMode getSharedMode() {
        return sharedMode;
    }

    public final boolean isMixedByAllow() {
        return mixedByAllow;
    }

    @Override
    public String toString() {
        return "GroupState(sharedMode=" + sharedMode + ", mixedByAllow=" + mixedByAllow + ")";
    }

    @Override
    public int hashCode() {
        // A null mode hashes to 0, so a null mode with mixedByAllow false gives 0 * 31 + 1237 =
        // 1237, because Boolean.hashCode returns 1231 for true and 1237 for false.
        int modeHash = sharedMode == null ? 0 : sharedMode.hashCode();
        return modeHash * 31 + Boolean.hashCode(mixedByAllow);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof GroupState2)) {
            return false;
        } else {
            GroupState2 other = (GroupState2) o;
            // Modes are compared by reference rather than with equals, so two states match only
            // when both hold the same mode instance or both hold null.
            if (sharedMode != other.sharedMode) {
                return false;
            } else if (mixedByAllow != other.mixedByAllow) {
                return false;
            } else {
                return true;
            }
        }
    }
}
