package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import com.jcraft.jsch.Session

/**
 * Console "ssh tunnel": for each connection of the console that names an SSH tunnel (a shared SSH
 * configuration or its own tunnel settings), opens the SSH session and forwards a free local port
 * to the database's host and port, so that other tools can reach the database through
 * localhost. A tunnel stays open while its session does; the command run again shows it.
 */
class SshTunnelCommand : ConnectorCommand() {
    override fun executeOnConnector(
        fl: CommandOutput,
        connector: Connector,
        we: QueryExecutor,
        cmd: String,
        arg: String,
        connectionIndex: Int
    ): Boolean {
        val spec = connector.resolveSshConfig()
        if (spec == null) {
            fl.println("Connection ${connector.name} has no SSH tunnel configured.")
            return true
        }
        val port = if (connector.port > 0) connector.port else Dbms.get(connector.dbId).defaultPort.number()
        val open = tunnels[connector]?.takeIf { it.session.isConnected }
        val tunnel = open ?: Tunnel(SshSessions.openSession(spec, SshUserInfo(spec.participant)).apply { connect(CONNECT_TIMEOUT) }).also {
            it.localPort = it.session.setPortForwardingL(0, connector.host, port)
            tunnels[connector] = it
        }
        fl.println("SSH tunnel of ${connector.name}: localhost:${tunnel.localPort} -> ${connector.host}:$port through ${spec.user}@${spec.host}:${spec.port}")
        return true
    }

    /** An open SSH session and the local port it forwards. */
    private class Tunnel(val session: Session) {
        var localPort = 0
    }

    private companion object {
        const val CONNECT_TIMEOUT = 30_000

        /** The tunnels opened, per connection. */
        val tunnels = HashMap<Connector, Tunnel>()
    }
}

internal object SshTunnelFactory : () -> SshTunnelCommand {
    override operator fun invoke(): SshTunnelCommand = SshTunnelCommand()
}
