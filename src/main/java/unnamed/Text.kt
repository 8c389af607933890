/*
 * Wraps a text value as a wait strategy with the TEXT condition.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition

data class Text(val value: String) : WaitStrategy {
  override val condition: WaitCondition = WaitCondition.TEXT
}
