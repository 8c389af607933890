package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One table to add, named by schema and table; x and y are optional and default to null when
 * omitted.
 */
@AiToolModel
@Serializable
data class DiagramAddTablesItem(
    val schema: String,
    val table: String,
    /**
     * Optional: position to place the table at on the diagram.
     */
    @AiToolDescription("x and y: relative to the diagram's top-left item")
    val x: Int? = null,
    val y: Int? = null
)
