/*
 * Text field whose copy and cut calls do nothing, so the selection reaches no clipboard and cut
 * removes no text.
 */
package unnamed;

import javafx.scene.control.TextField;

public final class NoClipboardTextField extends TextField {
    NoClipboardTextField() {
    }

    @Override
    public void copy() {
    }

    @Override
    public void cut() {
    }
}
