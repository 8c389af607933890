package com.alravia.dbschema.ai.domain.tool.diagram.group

import kotlinx.serialization.Serializable

/**
 * Serializable output describing one group as it exists after a create, listing its name, color
 * and member table names.
 */
@Serializable
data class CreatedGroup(
    val name: String,
    val color: String,
    val tables: List<String>
)
