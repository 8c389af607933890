/*
 * Turns a connector's environment, SSH flag and AI availability into an ordered badge list.
 * resolveTags reads the connector and passes the values to buildTags, which adds at most one
 * environment badge, then SSH, AI and setup-needed in that fixed order.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

object ConnectionTagResolver {

    fun resolveTags(
        connector: Connector,
        aiRequested: Boolean,
        setupNeeded: Boolean,
    ): List<ConnectionBadge> {
        val environment = connector.environment
        val sshEnabled = connector.isSshEnable
        // AI shows only when requested and allowed for this connector, so a request alone adds no
        // AI badge.
        val aiActive = aiRequested && ConnectorSupport.isAiAllowed(connector)
        return buildTags(environment, sshEnabled, aiActive, setupNeeded)
    }

    fun buildTags(
        environment: Environment,
        ssh: Boolean,
        ai: Boolean,
        setupNeeded: Boolean,
    ): List<ConnectionBadge> = mutableListOf<ConnectionBadge>().apply {
        when (environment) {
            // Normal adds no badge, so a Normal connector with every flag false yields an empty
            // list.
            Environment.Normal -> Unit
            Environment.Production -> add(ConnectionBadge.PRODUCTION)
            Environment.Test -> add(ConnectionBadge.TEST)
            Environment.Development -> add(ConnectionBadge.DEVELOPMENT)
        }
        if (ssh) add(ConnectionBadge.SSH)
        if (ai) add(ConnectionBadge.AI)
        if (setupNeeded) add(ConnectionBadge.SETUP_NEEDED)
    }
}
