/*
 * Maps GroupingMode ordinals to case numbers, ByArea 1 and ByRiskClass 2; a constant missing at
 * run time is skipped and its slot stays 0.
 */
package unnamed;

public final class GroupingSwitchMap {
    public static final int[] $SwitchMap$unnamed$GroupingMode;

    static {
        int[] iArr = new int[GroupingMode.values().length];
        try {
            iArr[GroupingMode.ByArea.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[GroupingMode.ByRiskClass.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $SwitchMap$unnamed$GroupingMode = iArr;
    }
}
