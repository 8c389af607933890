package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import unnamed.Settleable
import kotlinx.serialization.Serializable

/**
 * Arguments for typing text into the element at target. Only text, target and clear are required.
 */
@Serializable
data class UiTypeTextArguments(
    val target: Address,
    val element: String? = null,
    val text: String,
    val clear: Boolean,
    val submit: Boolean = false,
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {

    /**
     * Settled exactly when the opened window tree is requested, which is the default of true.
     */
    override fun isSettled(): Boolean = returnOpenedWindowTree
}
