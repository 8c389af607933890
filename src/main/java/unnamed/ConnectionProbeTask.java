/*
 * Background task run after a failed connection attempt. It probes the local port for the
 * connector and error that were tried. It then shows failure help with the probe result, or with
 * no result if the probe itself throws.
 */
package unnamed;

import com.alravia.dbschema.schema.Connector;

import javafx.concurrent.Task;

public final class ConnectionProbeTask extends Task<PortProbeResult2> {
    final ConnectionDialog owner;
    final Connector connector;
    final Throwable error;

    /**
     * @param connector the connection that was tried: the dialog's fields, which its registered
     * connector takes only once it connects.
     */
    ConnectionProbeTask(ConnectionDialog owner, Connector connector, Throwable error) {
        this.owner = owner;
        this.connector = connector;
        this.error = error;
    }

    /**
     * Runs on the worker thread through call; succeeded then reads the result back with getValue.
     */
    protected PortProbeResult2 computeProbeResult() {
        return ConnectionFailureHandler.probeLocalPort(this.connector, this.error);
    }

    @Override
    protected void succeeded() {
        new ConnectionFailureHandler(this.owner, this.connector, this.error, getValue()).showHelp();
    }

    @Override
    protected void failed() {
        new ConnectionFailureHandler(this.owner, this.connector, this.error, null).showHelp();
    }

    @Override
    public PortProbeResult2 call() {
        return computeProbeResult();
    }
}
