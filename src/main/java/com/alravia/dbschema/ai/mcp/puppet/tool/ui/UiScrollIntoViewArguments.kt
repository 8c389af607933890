package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for scrolling a [target]-addressed element into view,
 * with an optional `element` label.
 */
@AiToolModel
@Serializable
data class UiScrollIntoViewArguments(
    @AiToolDescription("Address of a node, a docked pane's tab (selects the pane) or a cell (materializes its row); other forms are refused")
    val target: Address,
    @AiToolDescription("Free text for the log; not used for lookup")
    val element: String? = null,
)
