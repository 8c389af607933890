/*
 * Gives ESCAPE 1, DELETE 2 and BACK_SPACE 3, then UP, DOWN, LEFT and RIGHT 4 to 7. Every other
 * KeyCode stays 0.
 */
package unnamed;

import javafx.scene.input.KeyCode;

// Ordinal lookup table for switches over KeyCode.
public final class KeySwitchMap {
    public static final int[] $SwitchMap$javafx$scene$input$KeyCode;

    static {
        // Sized to all KeyCode constants, so a lookup for any key is in range and an unlisted key
        // reads 0.
        int[] mapping = new int[KeyCode.values().length];
        try {
            // A swallowed NoSuchFieldError leaves that key at 0 rather than failing class
            // initialization.
            mapping[KeyCode.ESCAPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.BACK_SPACE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.UP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.DOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.LEFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[KeyCode.RIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$javafx$scene$input$KeyCode = mapping;
    }
}
