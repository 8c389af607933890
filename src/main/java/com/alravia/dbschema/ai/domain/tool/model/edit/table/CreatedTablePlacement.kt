package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * Unlike DiagramPlacement, both coordinates are required here.
 */
@Serializable
internal data class CreatedTablePlacement(
    val diagram: String,
    val x: Double,
    val y: Double,
)
