/*
 * Filled once at class initialization: an int array indexed by ButtonData ordinal that gives YES
 * case 1, NO case 2 and every other button role 0.
 */
package unnamed;

import javafx.scene.control.ButtonBar;

public final class ButtonDataSwitchMap7 {
    public static final int[] $SwitchMap$javafx$scene$control$ButtonBar$ButtonData;

    static {
        int[] mapping = new int[ButtonBar.ButtonData.values().length];
        try {
            mapping[ButtonBar.ButtonData.YES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ButtonBar.ButtonData.NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$javafx$scene$control$ButtonBar$ButtonData = mapping;
    }
}
