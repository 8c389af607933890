/*
 * Records the diagram and exact coordinates where a created table was placed.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Both coordinates are required here.
 */
@AiToolModel
@Serializable
internal data class CreatedTablePlacement(
    val diagram: String,
    val x: Double,
    val y: Double,
)
