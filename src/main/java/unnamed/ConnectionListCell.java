package unnamed;

import javafx.scene.control.ListCell;

public final class ConnectionListCell extends ListCell<String> {
	private final ConnectionDialog owner;

	public ConnectionListCell(ConnectionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void updateItem(String item, boolean empty) {
		super.updateItem(item, empty);
		setText(item);
		// Cells are reused, so the gray style is removed before it may be added again; otherwise
		// it would stay on items that do not need it.
		getStyleClass().remove("text-gray");
		// System databases are shown gray; the kind's systemDatabasesAlias lists their names, so it is no label to append.
		if (item != null && ConnectionDialog.isSystemDatabase(owner, item)) {
			getStyleClass().add("text-gray");
		}
	}
}
