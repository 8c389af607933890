/*
 * Builds a table from ButtonData ordinal to a small case number: YES maps to 1, NO maps to 2, and
 * every other value maps to 0.
 */
package unnamed;

import javafx.scene.control.ButtonBar.ButtonData;

// Ordinal lookup table for switches over ButtonData.
public final class ButtonDataMap {
    public static final int[] $SwitchMap$javafx$scene$control$ButtonBar$ButtonData;

    static {
        int[] mappings = new int[ButtonData.values().length];
        try {
            // If a constant is absent at run time, its NoSuchFieldError is swallowed and that slot
            // keeps 0.
            mappings[ButtonData.YES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mappings[ButtonData.NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$javafx$scene$control$ButtonBar$ButtonData = mappings;
    }
}
