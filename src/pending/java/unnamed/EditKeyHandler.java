/*
 * Ends an edit in the code editor from the keyboard. Shortcut plus ENTER is handed to the owner,
 * plain ENTER commits the value as valueType, and ESCAPE cancels the edit.
 */
package unnamed;

import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.scene.input.KeyEvent;

/** Handles key events during active editing mode. */
final class EditKeyHandler implements EventHandler<KeyEvent> {
	private final CodeEditor2 owner;
	private final ChangeListener<Boolean> focusListener;
	private final AppLogs editor;
	private final Class<?> valueType;

	EditKeyHandler(CodeEditor2 owner, ChangeListener<Boolean> focusListener, AppLogs editor, Class<?> valueType) {
		this.owner = owner;
		this.focusListener = focusListener;
		this.editor = editor;
		this.valueType = valueType;
	}

	@Override
	public void handle(KeyEvent ke) {
		switch (ke.getCode()) {
			case ENTER:
				// Shortcut is the platform's shortcut modifier; this branch leaves the focus
				// listener attached, unlike the commit and cancel paths.
				if (ke.isShortcutDown()) {
					owner.onShortcutEnter();
				} else {
					owner.focusedProperty().removeListener(focusListener);
					// Unlike TextFieldKeyHandler, there is no canCommit check here, so plain ENTER
					// always commits.
					AppLogs.commitValue(editor, owner, valueType);
				}
				ke.consume();
				break;
			case ESCAPE:
				owner.focusedProperty().removeListener(focusListener);
				editor.cancelEdit();
				ke.consume();
				break;
		}
	}
}
