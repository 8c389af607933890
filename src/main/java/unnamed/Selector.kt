/*
 * Wraps an address as a wait strategy whose condition is always SELECTOR.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.wait.WaitCondition

/**
 * Waits until a selector resolves.
 */
data class Selector(val address: Address) : WaitStrategy {
  /**
   * Declared outside the constructor, so data-class equality compares only the address.
   */
  override val condition: WaitCondition = WaitCondition.SELECTOR
}
