package unnamed;

import com.alravia.dbschema.schema.Connector;

public final class ConnectorProvider extends LoadScheduler {
    final Workspace dbContext;

    ConnectorProvider(Workspace dbContext) {
        super(dbContext);
        this.dbContext = dbContext;
    }

    @Override
    public Connector getConnector() {
        return this.dbContext.getConnector();
    }
}
