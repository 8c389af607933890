package com.alravia.dbschema.ai.mcp.puppet.screen.diagram.flow

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import unnamed.AddressSerializer
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The other end of a flow line: a shape by its text, or a table or view by its name and schema.
 */
@AiToolModel
@Serializable
data class FlowLineEnd(
    @AiToolDescription("First line of the shape's text; absent where the end is a table or a view")
    val shape: String? = null,
    @AiToolDescription("Exact name of the table or view; absent where the end is a shape")
    val table: String? = null,
    @AiToolDescription("Schema of the table or view, as an address's schema takes it; absent where the end is a shape")
    val schema: String? = null,
    @AiToolDescription("Address of the end; absent if the pane has no id path, or while the end has no box on the diagram")
    @Serializable(with = AddressSerializer::class)
    val address: Address? = null,
)
