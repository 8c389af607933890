package unnamed;

import javafx.concurrent.Task;

/**
 * Runs a port probe in the background after a connection error, then shows help.
 */
public final class ConnectionProbeTask extends Task<PortProbeResult2> {
    final ConnectionDialog owner;
    final Throwable error;

    ConnectionProbeTask(ConnectionDialog owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    protected PortProbeResult2 computeProbeResult() {
        return ConnectionFailureHandler.companion.probePort(this.owner.getConnector(), this.error);
    }

    @Override
    protected void succeeded() {
        // Help is shown whether the probe succeeds or fails; on failure no probe result is given.
        new ConnectionFailureHandler(this.owner, this.owner.getConnector(), this.error, getValue()).showHelp();
    }

    @Override
    protected void failed() {
        new ConnectionFailureHandler(this.owner, this.owner.getConnector(), this.error, null).showHelp();
    }

    @Override
    public PortProbeResult2 call() {
        return computeProbeResult();
    }
}
