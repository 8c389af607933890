/*
 * Lookup table from each refresh action's ordinal to a case number: FetchAll 1,
 * FastForwardIfPossible 2, FastForwardOnly 3, Rebase 4.
 */
package unnamed;

public final class PullStrategyMap {
    public static final int[] $SwitchMap$unnamed$RefreshAction;

    static {
        // Any refresh action not listed reads 0, and a constant missing at run time is skipped by
        // its own catch.
        int[] iArr = new int[RefreshAction.values().length];
        try {
            iArr[RefreshAction.FetchAll.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[RefreshAction.FastForwardIfPossible.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[RefreshAction.FastForwardOnly.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[RefreshAction.Rebase.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$unnamed$RefreshAction = iArr;
    }
}
