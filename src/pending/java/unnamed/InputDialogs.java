/*
 * Opens a titled ConfigDialog over a window and returns its result string, or null when it yields
 * none.
 */
package unnamed;

import javafx.stage.Window;

public final class InputDialogs {
    public InputDialogs() {
    }

    public static final String showInputDialog(Window window, String title) {
        return (String) (new ConfigDialog(window, (DialogContext) AppContext.instance.dialogContext(), title)).showDialog().orElse(null);
    }
}
