package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable

/**
 * Arguments for scrolling a [target]-addressed element into view,
 * with an optional `element` label.
 */
@Serializable
data class UiScrollIntoViewArguments(
    val target: Address,
    val element: String? = null,
)
