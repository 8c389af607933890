/*
 * Wraps a connector for list display; a null connector stands for the new-connection entry, as
 * ConnectorListCell2 shows it.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

final class ConnectorItem {
    private final Connector connector;

    public ConnectorItem(Connector connector) {
        this.connector = connector;
    }

    public final Connector getConnector() {
        return this.connector;
    }
}
