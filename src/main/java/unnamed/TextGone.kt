/*
 * Wraps a text value as a wait strategy with the TEXT_GONE condition.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition

data class TextGone(val value: String) : WaitStrategy {
  override val condition: WaitCondition = WaitCondition.TEXT_GONE
}
