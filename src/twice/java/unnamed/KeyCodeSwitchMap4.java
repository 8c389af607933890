/*
 * Maps eight KeyCode values to cases 1 to 8: UP, DOWN, RIGHT and LEFT, then ESCAPE, ENTER, A and
 * SPACE; every other key reads 0.
 */
package unnamed;

import javafx.scene.input.KeyCode;

public final class KeyCodeSwitchMap4 {
    public static final int[] $SwitchMap$javafx$scene$input$KeyCode;

    static {
        // KeyCode has far more constants than the eight stored, so most slots stay 0, yet any
        // KeyCode ordinal indexes in range.
        int[] mapping = new int[KeyCode.values().length];
        try {
            mapping[KeyCode.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.ESCAPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // A lookup is one array read: mapping[KeyCode.ENTER.ordinal()] gives 6.
            mapping[KeyCode.ENTER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.A.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.SPACE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$javafx$scene$input$KeyCode = mapping;
    }
}
