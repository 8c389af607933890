/*
 * Mouse handler for the connector list dialog that opens the selected connection for editing on a
 * double click.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class DoubleClickHandler3 implements EventHandler<MouseEvent> {
    final ConnectorListDialog owner;

    DoubleClickHandler3(ConnectorListDialog owner) {
        this.owner = owner;
    }

    public final void onMouseClick(MouseEvent event) {
        // Only a click count of exactly two acts, so single and triple clicks are ignored, as is a
        // double click with nothing selected.
        if (event.getClickCount() == 2) {
            Connector connection = ConnectorListDialog.getListView(this.owner).getSelectionModel().getSelectedItem();
            if (connection != null) {
                Connector it = connection;
                ConnectorListDialog.editConnection(this.owner, it);
            }
        }
    }

    @Override
    public void handle(MouseEvent mouseEvent) {
        onMouseClick(mouseEvent);
    }
}
