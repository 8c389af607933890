package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition

/**
 * Closed set of wait strategies; each one maps to a single WaitCondition.
 */
sealed interface WaitStrategy {

    val condition: WaitCondition

}
