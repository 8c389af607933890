/*
 * Renders a driver entry as its jar file name, with the class name shown in gray to the right
 * unless hidden; empty cells show a prompt.
 */
package unnamed;

import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

public final class DriverListCell extends ListCell<DriverJarClass> {
	private final boolean hideLabel;
	private final Label label = new Label();

	public DriverListCell(boolean hideLabel) {
		this.hideLabel = hideLabel;
		label.getStyleClass().addAll("text-gray");
		setContentDisplay(ContentDisplay.RIGHT);
	}

	@Override
	public void updateItem(DriverJarClass item, boolean empty) {
		super.updateItem(item, empty);
		// Text, graphic and label are cleared first because cells are reused across items, and
		// stale content from a previous item would otherwise remain.
		setText(null);
		setGraphic(null);
		label.setText(null);
		if (empty || item == null) {
			setText("No configured driver. Press 'Manage' to upload.");
		} else {
			setText(item.getJar().getFileName());
			if (!hideLabel) {
				setGraphic(label);
				label.setText(item.getClassName());
			}
		}
	}
}
