/*
 * Array over every KeyCode ordinal in which DELETE holds 1 and every other key holds 0.
 */
package unnamed;

import javafx.scene.input.KeyCode;

public final class DeleteKeySwitchMap {
    public static final int[] $SwitchMap$javafx$scene$input$KeyCode;

    static {
        int[] mapping = new int[KeyCode.values().length];
        try {
            mapping[KeyCode.DELETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$javafx$scene$input$KeyCode = mapping;
    }
}
