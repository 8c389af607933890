/*
 * Wait strategy keyed by a window id, whose condition is WINDOW_OPEN.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition

data class WindowOpenWait(val id: String) : WaitStrategy {
    override val condition = WaitCondition.WINDOW_OPEN

    override fun toString() = "WindowOpen(id=$id)"
}
