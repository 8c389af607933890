package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable

/**
 * One table to add, named by schema and table; x and y are optional and default to null when
 * omitted.
 */
@Serializable
data class DiagramAddTablesItem(
    val schema: String,
    val table: String,
    /**
     * Optional: position to place the table at on the diagram.
     */
    val x: Int? = null,
    val y: Int? = null
)
