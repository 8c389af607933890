package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import kotlinx.serialization.Serializable
import unnamed.RowReference
import unnamed.RowSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

/**
 * Where a row, a cell or a control drawn in a cell of a view is, in the form a model
 * copies into a target.
 *
 * The address of one cell rendered inside a composite view host widget: the [view] (host
 * widget), the [row] the cell belongs to, an optional inner [column], the optional [part] and
 * an optional per-cell [id].
 *
 * Optional properties ([column], [part], [id]) are nullable with a `null` default; an absent
 * value means the optional input was not given.
 *
 * @property view The host widget the cell renders inside.
 * @property row The row the cell belongs to.
 * @property column The inner column, or null.
 * @property part The cell facet acted on, or null for the whole cell.
 * @property id The per-cell identity, or null.
 */
@Serializable
@AiToolModel
data class ViewCellAddress(
    @AiToolDescription("The id path of the view the cell is in, to copy into a target's view")
    val view: String,
    @AiToolDescription("The row, to copy into a target's row: an integer index for a table or a list, an array of item texts from the root for a tree or a tree table. Two rows of a tree whose item texts are the same all the way from the root get the same array, which a target refuses as AMBIGUOUS")
    @Serializable(with = RowSerializer::class)
    val row: RowReference,
    @AiToolDescription("The id of the cell's column, to copy into a target's column; absent on a row, whose address a table completes with one of its columns")
    val column: String? = null,
    @AiToolDescription("CONTROL on the one control that a cell draws, such as a check box or a button, to copy into a target's part beside the other fields: a target without it names the cell, and a click on the cell can miss the control; absent on a row or a cell")
    val part: AddressPart? = null,
    @AiToolDescription("The control's id, on a control that a cell draws beside others, to copy into a target's id beside the other fields; absent on a row, a cell and the one control of a cell")
    val id: String? = null,
)
