/*
 * Serializable placement of one table on a diagram: its position, width and height.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class PlacedTable(
    val table: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
)
