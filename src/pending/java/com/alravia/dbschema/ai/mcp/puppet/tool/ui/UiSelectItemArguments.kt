package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import unnamed.Settleable

/**
 * Arguments for selecting an item; element, value, index, check and uncheck are all optional and
 * default to null, while the opened window tree is returned by default.
 */
@Serializable
data class UiSelectItemArguments(
    val target: Address,
    val element: String? = null,
    val value: String? = null,
    val index: Int? = null,
    val check: List<String>? = null,
    val uncheck: List<String>? = null,
    val returnOpenedWindowTree: Boolean = true,
) : Settleable {
    /**
     * Settled exactly when the opened window tree is requested, so turning returnOpenedWindowTree
     * off also reports the arguments as not settled.
     */
    override val isSettled get() = returnOpenedWindowTree
}
