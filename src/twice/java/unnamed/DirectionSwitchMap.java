/*
 * Numbers the corners before the edges: TOP_RIGHT 1, TOP_LEFT 2, BOTTOM_RIGHT 3, BOTTOM_LEFT 4,
 * RIGHT 5, LEFT 6, TOP 7, BOTTOM 8.
 */
package unnamed;

// Ordinal lookup table for switches over ResizeDirection.
public final class DirectionSwitchMap {
    public static final int[] $SwitchMap$unnamed$ResizeDirection;

    static {
        // The array is sized from values(), so every ordinal is a valid index and any constant not
        // listed reads 0.
        int[] mapping = new int[ResizeDirection.values().length];
        try {
            // Each entry is guarded separately, so one missing constant leaves only its own slot
            // at 0 and the rest still fill.
            mapping[ResizeDirection.TOP_RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResizeDirection.TOP_LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResizeDirection.BOTTOM_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResizeDirection.BOTTOM_LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResizeDirection.RIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResizeDirection.LEFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResizeDirection.TOP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ResizeDirection.BOTTOM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ResizeDirection = mapping;
    }
}
