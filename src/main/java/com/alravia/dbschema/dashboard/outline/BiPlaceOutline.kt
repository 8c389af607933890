package com.alravia.dbschema.dashboard.outline

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Serializable placement of an item in a grid: the [row] and [col] where it is placed and the
 * number of rows and columns it spans. All four are required when read.
 */
@AiToolModel
@Serializable
data class BiPlaceOutline(
    val row: Int,
    val col: Int,
    val rowSpan: Int,
    val colSpan: Int,
)
