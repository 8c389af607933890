/*
 * Maps ExplainMode ordinals to case numbers, Explain 1, ExplainQueryPlan 2, ShowPlanXml 3; a
 * constant missing at run time is skipped and its slot stays 0.
 */
package unnamed;

public final class ExplainModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ExplainMode;

    static {
        int[] iArr = new int[ExplainMode.values().length];
        try {
            iArr[ExplainMode.Explain.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ExplainMode.ExplainQueryPlan.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[ExplainMode.ShowPlanXml.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        $SwitchMap$unnamed$ExplainMode = iArr;
    }
}
