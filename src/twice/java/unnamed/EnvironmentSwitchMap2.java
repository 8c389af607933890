/*
 * Maps ConnectorEnvironment ordinals to case numbers: Production 1, Development 2, Test 3, Normal
 * 4. Each entry is guarded by a NoSuchFieldError catch, so a constant missing at run time leaves
 * its slot 0 and matches no case.
 */
package unnamed;

public final class EnvironmentSwitchMap2 {
    public static final int[] $SwitchMap$unnamed$ConnectorEnvironment;

    static {
        int[] iArr = new int[ConnectorEnvironment.values().length];
        try {
            iArr[ConnectorEnvironment.Production.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[ConnectorEnvironment.Development.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[ConnectorEnvironment.Test.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[ConnectorEnvironment.Normal.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        $SwitchMap$unnamed$ConnectorEnvironment = iArr;
    }
}
