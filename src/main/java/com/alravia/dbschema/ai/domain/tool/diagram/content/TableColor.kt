package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable

/**
 * Color to apply to one table, identified by schema plus table name.
 */
@Serializable
internal data class TableColor(
    val schema: String,
    val table: String,
    val color: String,
)
