package unnamed;

import com.alravia.dbschema.schema.Connector;

import javafx.application.Platform;

/**
 * Connects and, on success, closes the dialog with the connector as its result.
 */
public final class ConnectSuccessTask extends ConnectionTestTask {
    final ConnectionDialog2 owner;

    ConnectSuccessTask(ConnectionDialog2 owner, Connector connector, boolean withShell) {
        super(owner, connector, null, withShell);
        this.owner = owner;
    }

    @Override
    protected void failed() {
        super.failed();
        // On failure the dialog is marked busy again so the user can retry.
        ConnectionDialog2.setBusy(owner, true);
    }

    @Override
    public void succeeded() {
        super.succeeded();
        ServiceLogger.info(
            ConnectionDialog2.getLogger(),
            null,
            null,
            () -> "Successfully connected " + getValue(),
            3,
            (Object) null
        );
        // Only acts while the dialog is still open, since it may have been closed during the
        // attempt.
        if (owner.isShowing()) {
            ConnectionDialog2.setConnecting(owner, true);
            ConnectionDialog2.applyConnector(owner, owner.getConnector());
            owner.closeWithResult(owner.getConnector());
            // The editor opens only when the owner is a workspace and the mapping needs editing
            // there.
            if (ConnectionDialog2.getShouldEditAfterConnect(owner)
                    && owner.getOwner() instanceof Workspace workspace
                    && owner.getConnector().getMapping().needEdit(workspace.getEnvironment())) {
                // Deferred so the editor opens after this dialog has finished closing.
                Platform.runLater(() -> openEditorDialog(owner));
            }
        }
    }

    private static final void openEditorDialog(ConnectionDialog2 owner) {
        new ConnectionEditorDialog((Workspace) owner.getOwner(), owner.getConnector()).showDialog();
    }
}
