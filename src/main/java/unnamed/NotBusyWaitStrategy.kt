package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition

/**
 * The wait for the instance to stop being busy; one shared instance.
 */
data object NotBusyWaitStrategy : WaitStrategy {
    override val condition: WaitCondition = WaitCondition.NOT_BUSY
}
