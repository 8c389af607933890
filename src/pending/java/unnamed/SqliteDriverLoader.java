/*
 * Background task named Sqlite that, once it reports success, asks its connector to load the
 * driver for the sample project.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

public final class SqliteDriverLoader extends BackgroundTask {
    final Connector connector;

    SqliteDriverLoader(Connector connector) {
        super("Sqlite");
        this.connector = connector;
    }

    @Override
    protected void succeeded() {
       this.connector.loadDriverForSampleProject();
    }
}
