/*
 * Wait strategy keyed by a window id, whose condition is WINDOW_CLOSED.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition

data class WindowClosedWait(val id: String) : WaitStrategy {
    override val condition = WaitCondition.WINDOW_CLOSED

    override fun toString() = "WindowClosed(id=$id)"
}
