/*
 * Connection test task that opens the connection editor for the settings pane's connector in the
 * given workspace, once the test succeeds.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

public final class EditAfterTestTask extends ConnectionTestTask {
    final Workspace owner;
    final ConnectorSettingsPane context;

    EditAfterTestTask(Workspace owner, ConnectorSettingsPane context, ConnectionDialog dialog, Connector connector) {
        super(dialog, connector, null, true);
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected void succeeded() {
        super.succeeded();
        // The pane's connector is read when the test succeeds, not when the task was built.
        new ConnectionEditorDialog(this.owner, this.context.getConnector()).showDialog();
    }
}
