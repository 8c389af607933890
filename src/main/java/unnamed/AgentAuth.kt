/*
 * Wraps a JSch agent connector as one SSH authentication choice.
 */
package unnamed

import com.jcraft.jsch.AgentConnector

class AgentAuth(
        val connector: AgentConnector
) : SshAuthChoice
