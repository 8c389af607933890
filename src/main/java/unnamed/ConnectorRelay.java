/*
 * LoadScheduler whose connector is read from the owning DiagramPane on every call rather than
 * stored.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

public final class ConnectorRelay extends LoadScheduler {
    final DiagramPane owner;

    ConnectorRelay(DiagramPane pane, Workspace workspace) {
        super(workspace);
        owner = pane;
    }

    public @Override Connector getConnector() {
        return owner.getConnector();
    }
}
