/*
 * Names a diagram to place a table in, with optional coordinates.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * x and y default to null, so either may be left out of the input.
 */
@AiToolModel
@Serializable
internal data class DiagramPlacement(
    val name: String,
    val x: Double? = null,
    val y: Double? = null,
)
