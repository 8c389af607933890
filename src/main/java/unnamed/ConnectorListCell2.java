/*
 * List cell for the connection list pane. An item with a null connector shows as the localized
 * new-connection entry, with its own icon, id and pseudo-class. Other items show the connector's
 * name and a connection icon, with an id derived from that name. Clicks go to DoubleClickHandler2.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

import javafx.scene.control.ListCell;

final class ConnectorListCell2 extends ListCell<ConnectorItem> {
    final ConnectionListPane host;

    public ConnectorListCell2(ConnectionListPane host) {
        this.host = host;
        setOnMouseClicked(new DoubleClickHandler2(this, host));
    }

    protected void updateConnectorItem(ConnectorItem item, boolean empty) {
        super.updateItem(item, empty);
        // The pseudo-class is recomputed on every update, so a reused cell loses it once it shows
        // a real connector or becomes empty.
        pseudoClassStateChanged(
            ConnectionListPane.getNewConnectionPseudoClass(),
            !empty && item != null && item.getConnector() == null
        );
        if (!empty && item != null) {
            Connector connector = item.getConnector();
            if (connector == null) {
                setText(ConnectionListPane.getBundle(this.host).getString("newConnection.text", new String[0]));
                setGraphic(FontIcons.bootstrapIcon("new-connection", IconRegistry.PLACEHOLDER).create(new String[0]));
                setId("newConnection");
                return;
            }
            setText(connector.getName());
            setGraphic(FontIcons.bootstrapIcon("connection", IconRegistry.PLACEHOLDER).create(new String[0]));
            setId(FxSupport.INSTANCE.slugId("connection", connector.getName()));
            return;
        }
        // Empty cells clear text, graphic and id so nothing remains from an earlier item.
        setText(null);
        setGraphic(null);
        setId(null);
    }

    @Override
    public void updateItem(ConnectorItem connectorItem, boolean z) {
        updateConnectorItem(connectorItem, z);
    }
}
