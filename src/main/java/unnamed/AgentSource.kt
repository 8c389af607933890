package unnamed

import com.jcraft.jsch.AgentConnector
import com.jcraft.jsch.AgentProxyException
import com.jcraft.jsch.SSHAgentConnector

/** Reaches the running ssh-agent through the socket that SSH_AUTH_SOCK names. */
internal object AgentSource {

    /** A connector to the agent, or null when no agent is reachable. */
    fun connector(): AgentConnector? = try {
        SSHAgentConnector().takeIf { it.isAvailable }
    } catch (e: AgentProxyException) {
        SshSessions.log.info { "No ssh-agent: ${e.message}" }
        null
    }
}
