package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

final class DialogCloseHandler implements EventHandler<DialogEvent> {
	private final ConnectionDialog2 dialog;

	DialogCloseHandler(ConnectionDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handle(DialogEvent e) {
		// Millisecond difference divided into whole seconds; 2500 ms is logged as 2s.
		final long sessionSeconds = (LicenseManager.INSTANCE.getClock().now() - ConnectionDialog2.getOpenedAt(dialog)) / 1000;
		final ServiceLogger logger = ConnectionDialog2.getLogger();
		// The message is passed as a lambda so it is built only when the logger uses it.
		ServiceLogger.info$default(logger, null, null, () -> buildCloseMessage(dialog, sessionSeconds), 3, null);
	}

	private static String buildCloseMessage(ConnectionDialog2 dialog, long sessionSeconds) {
		return "Connection dialog closed: " + ConnectionDialog2.getConnectionName(dialog) + ", touched="
				+ ConnectionDialog2.getTouched(dialog).getValue() + ", " + sessionSeconds + "s";
	}
}
