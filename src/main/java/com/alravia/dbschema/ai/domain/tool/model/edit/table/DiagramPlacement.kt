package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * A diagram name with x and y left null when no position is given.
 */
@Serializable
internal data class DiagramPlacement(
    val name: String,
    val x: Double? = null,
    val y: Double? = null,
)
