/*
 * Represents one table column in a diagram listing: its name, whether the diagram hides it, and,
 * for a shown column, where its name cell sits and which parts an address may target.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.DiagramRect
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A hidden column carries no address, no bounds and empty parts. For example, a collapsable column
 * on a pane without check boxes lists NAME, FK and COLLAPSE, and a plain column on a check-box
 * pane lists NAME, FK and CHECKBOX.
 */
@AiToolModel
@Serializable
data class ListedColumn(
    @AiToolDescription("Column name; for a nested document field, the last segment of its path")
    val name: String,
    @AiToolDescription("Address of the column's name cell; absent while hidden, or if the pane has no id path")
    val address: Address? = null,
    @AiToolDescription("Whether the diagram hides the column; the table's MORE_COLUMNS part reveals it")
    val hidden: Boolean,
    @AiToolDescription("Bounds of the name cell in diagram coordinates; absent while hidden")
    val bounds: DiagramRect? = null,
    @AiToolDescription("Parts an address can name on this column: NAME and FK; INDEX, unless the column is collapsable or the pane draws check boxes; COLLAPSE on a collapsable column; CHECKBOX on a pane that draws check boxes. Empty while hidden")
    val parts: List<AddressPart>,
)
