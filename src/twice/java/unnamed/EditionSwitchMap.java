/*
 * Maps Edition ordinals to case numbers: ARCHITECT gives 1, PRO gives 2, and every other constant
 * 0.
 */
package unnamed;

public final class EditionSwitchMap {
    public static final int[] $SwitchMap$unnamed$Edition;

    static {
        int[] map = new int[Edition.values().length];
        try {
            map[Edition.ARCHITECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Edition.PRO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Edition = map;
    }
}
