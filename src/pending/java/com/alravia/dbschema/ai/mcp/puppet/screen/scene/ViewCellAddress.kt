package com.alravia.dbschema.ai.mcp.puppet.screen.scene

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import kotlinx.serialization.Serializable
import unnamed.RowReference

/**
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
data class ViewCellAddress(
    val view: String,
    val row: RowReference,
    val column: String? = null,
    val part: AddressPart? = null,
    val id: String? = null,
)
