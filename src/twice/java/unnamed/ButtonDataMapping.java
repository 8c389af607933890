/*
 * Maps ButtonData to case numbers, with YES 1 and NO 2; every other ButtonData constant, such as
 * CANCEL_CLOSE, stays 0 in the ordinal-sized array.
 */
package unnamed;

import javafx.scene.control.ButtonBar;

/**
 * Switch indexes for the {@link ButtonBar.ButtonData} constants.
 */
public final class ButtonDataMapping {
    public static final int[] $SwitchMap$javafx$scene$control$ButtonBar$ButtonData;

    static {
        int[] indexes = new int[ButtonBar.ButtonData.values().length];
        try {
            indexes[ButtonBar.ButtonData.YES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indexes[ButtonBar.ButtonData.NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$javafx$scene$control$ButtonBar$ButtonData = indexes;
    }
}
