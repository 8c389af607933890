/*
 * Connection test started from the dialog. When restoreInstance is set, the connector's previous
 * instance is written back on success, on failure and on cancellation. On success a localized
 * test-succeeded message is also shown in the dialog's scene.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

import javafx.scene.control.Dialog;

public final class TestConnectionTask extends ConnectionTestTask {
    final ConnectionDialog owner;
    final boolean restoreInstance;
    final String previousInstance;

    TestConnectionTask(ConnectionDialog owner, boolean restoreInstance, String previousInstance, Connector connector) {
        super(owner, connector, null, false);
        this.owner = owner;
        this.restoreInstance = restoreInstance;
        this.previousInstance = previousInstance;
    }

    @Override
    protected void succeeded() {
        super.succeeded();
        if (this.restoreInstance) {
            // This restores the same value as in failed and cancelled; a null previous instance is
            // written back as null.
            this.owner.getConnector().setInstance(this.previousInstance);
        }
        this.owner.getRx().showMessage(ControlUtilsKt.findScene((Dialog<?>) this.owner), "testSucceeded", new String[0]);
    }

    @Override
    protected void failed() {
        super.failed();
        ConnectionDialog.setBusy(this.owner, true);
        if (this.restoreInstance) {
            this.owner.getConnector().setInstance(this.previousInstance);
        }
    }

    @Override
    protected void cancelled() {
        super.cancelled();
        if (this.restoreInstance) {
            this.owner.getConnector().setInstance(this.previousInstance);
        }
    }
}
