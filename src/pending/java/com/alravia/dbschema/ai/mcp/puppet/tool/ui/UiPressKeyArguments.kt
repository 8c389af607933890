package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.Settleable

/**
 * Keyboard keypress arguments: the `keys` to press, an optional
 * `target` element and an optional `element` label for it.
 */
@Serializable
data class UiPressKeyArguments(
    val keys: String,
    val target: Address? = null,
    val element: String? = null,
    /** Wrapper-only opt-in, exposed as [Settleable.isSettled]. */
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    /**
     * Settled handling follows returnOpenedWindowTree, so it is on by default and a caller turns
     * it off only by passing false.
     */
    override val isSettled: Boolean get() = returnOpenedWindowTree
}
