/*
 * Ends an in-place text field edit from the keyboard. ENTER commits the value as valueType when
 * AppLogs.canCommit allows it and cancels otherwise. ESCAPE always cancels.
 */
package unnamed;

import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;

/** Handles ENTER/ESCAPE key events on the text field. */
final class TextFieldKeyHandler implements EventHandler<KeyEvent> {
	private final TextField textField;
	private final ChangeListener<Boolean> focusListener;
	private final AppLogs appLogs;
	private final Class<?> valueType;

	TextFieldKeyHandler(TextField textField, ChangeListener<Boolean> focusListener, AppLogs appLogs, Class<?> valueType) {
		this.textField = textField;
		this.focusListener = focusListener;
		this.appLogs = appLogs;
		this.valueType = valueType;
	}

	@Override
	public void handle(KeyEvent ke) {
		switch (ke.getCode()) {
			case ENTER:
				// The focus listener is detached before the edit ends, so it no longer receives
				// this field's focus changes.
				textField.focusedProperty().removeListener(focusListener);
				if (AppLogs.canCommit(appLogs)) {
					AppLogs.commitValue(appLogs, textField, valueType);
				} else {
					appLogs.cancelEdit();
				}
				// Consuming stops the key from reaching other handlers; keys other than ENTER and
				// ESCAPE pass through untouched.
				ke.consume();
				break;
			case ESCAPE:
				textField.focusedProperty().removeListener(focusListener);
				appLogs.cancelEdit();
				ke.consume();
				break;
		}
	}
}
