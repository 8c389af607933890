/*
 * Stateless singleton that maps two flags, whether the file exists and whether it is locked by us,
 * to a policy.
 */
package unnamed;

public final class WritePolicyFactory {
    public static final WritePolicyFactory INSTANCE = new WritePolicyFactory();

    private WritePolicyFactory() {
    }

    /**
     * fileExists is tested first: (false, any) gives WritePolicy, (true, true) gives
     * OverwriteOwnPolicy, (true, false) gives AskFirstPolicy.
     */
    public final WriteConflictPolicy choosePolicy(boolean fileExists, boolean lockedByUs) {
        return (WriteConflictPolicy)(!fileExists ? (WriteConflictPolicy)WritePolicy.INSTANCE : (lockedByUs ? (WriteConflictPolicy)OverwriteOwnPolicy.INSTANCE : (WriteConflictPolicy)AskFirstPolicy.INSTANCE));
    }
}
