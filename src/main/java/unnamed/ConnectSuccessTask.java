/*
 * Connection test task run from the connection dialog that, once the base call returns a
 * connector, also reads that database's schemas and catalogs into the connector's mapping. On
 * success, while the dialog still shows, it applies the connector to the dialog and copies the
 * remote schemas onto the dialog's own connector. It then closes the dialog with that connector as
 * its result. If editing after connect is asked for and the mapping needs editing for the
 * workspace's project, it then opens the mapping editor.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

import javafx.application.Platform;

public final class ConnectSuccessTask extends ConnectionTestTask {
    final ConnectionDialog owner;

    ConnectSuccessTask(ConnectionDialog owner, Connector connector, boolean withShell) {
        super(owner, connector, null, withShell);
        this.owner = owner;
    }

    @Override
    public Connector call() {
        // Any exception from the base call fails the task here, before any schema listing is
        // tried.
        Connector connected = super.call();
        // The database's schemas, so the mapping editor can tell and offer them (SchemaMapping.needEdit).
        com.alravia.dbschema.schema.Project remote = new com.alravia.dbschema.schema.Project("Remote", connected.getDbId());
        // Try-with-resources closes the executor whether the listing succeeds or throws.
        try (QueryExecutor executor = connected.startEnvoy("Schema mapping")) {
            com.alravia.dbschema.dbms.Dbms.forName(connected.getDbId()).loadSchemasAndCatalogs(executor, remote);
            connected.getMapping().setRemoteSchemas(remote.getSchemas());
        } catch (Exception e) {
            // The connection stands; without the list the schemas pair by name only, as before.
            ConnectionDialog.getLogger().warn(e, OriginKind.APPLICATION, () -> "Could not list the schemas of " + connected);
        }
        return connected;
    }

    @Override
    protected void failed() {
        super.failed();
        ConnectionDialog.setBusy(owner, true);
    }

    @Override
    public void succeeded() {
        super.succeeded();
        ConnectionDialog.getLogger().info(null, OriginKind.APPLICATION, () -> "Successfully connected " + getValue());
        if (owner.isShowing()) {
            ConnectionDialog.setConnecting(owner, true);
            ConnectionDialog.applyConnector(owner, owner.getConnector());
            // The schema list was stored on the task's connector in call, so it is copied to the
            // dialog's connector, which is the one the dialog returns.
            owner.getConnector().getMapping().setRemoteSchemas(connector().getMapping().getRemoteSchemas());
            // The connection made or edited is kept for the next start (the welcome window's list).
            com.alravia.dbschema.schema.ConnectorManager.f();
            owner.closeWithResult(owner.getConnector());
            if (ConnectionDialog.getShouldEditAfterConnect(owner)
                    && owner.getOwner().getScene() instanceof Workspace workspace
                    && owner.getConnector().getMapping().needEdit(workspace.getProject())) {
                // Deferred with runLater, so the editor opens only after this success handler,
                // including closeWithResult, has returned.
                Platform.runLater(() -> openEditorDialog(owner));
            }
        }
    }

    private static final void openEditorDialog(ConnectionDialog owner) {
        new ConnectionEditorDialog((Workspace) owner.getOwner().getScene(), owner.getConnector()).showDialog();
    }
}
