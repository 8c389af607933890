/*
 * On a dialog event, logs how long the connection dialog stayed open, together with its connection
 * name and its touched value.
 */
package unnamed;

import javafx.event.EventHandler;
import javafx.scene.control.DialogEvent;

final class DialogCloseHandler implements EventHandler<DialogEvent> {
	private final ConnectionDialog dialog;

	DialogCloseHandler(ConnectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handle(DialogEvent e) {
		// Integer division by 1000 truncates, so a clock difference of 2500 logs as 2s.
		final long sessionSeconds = (LicenseManager.INSTANCE.getClock().now() - ConnectionDialog.getOpenedAt(dialog)) / 1000;
		final ServiceLogger logger = ConnectionDialog.getLogger();
		// The message goes in as a lambda, while sessionSeconds is already fixed at event time.
		logger.info(null, OriginKind.APPLICATION, () -> buildCloseMessage(dialog, sessionSeconds));
	}

	private static String buildCloseMessage(ConnectionDialog dialog, long sessionSeconds) {
		return "Connection dialog closed: " + ConnectionDialog.getConnectionName(dialog) + ", touched="
				+ ConnectionDialog.getTouched(dialog).getValue() + ", " + sessionSeconds + "s";
	}
}
