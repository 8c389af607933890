/*
 * Maps each AccessLevel ordinal to a case number, NoModelAccess 1 through FullAccess 4; a constant
 * missing at run time throws NoSuchFieldError, which is swallowed, leaving its slot 0, which
 * matches no case.
 */
package unnamed;

public final class AccessLevelSwitchMap {
    public static final int[] $SwitchMap$unnamed$AccessLevel;

    static {
        int[] iArr = new int[AccessLevel.values().length];
        try {
            iArr[AccessLevel.NoModelAccess.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[AccessLevel.ReadOnly.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            iArr[AccessLevel.Design.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            iArr[AccessLevel.FullAccess.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        $SwitchMap$unnamed$AccessLevel = iArr;
    }
}
