/*
 * Holds one table's placement by schema and name, with position, size, optional color and group.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only schema, color and group default to null and may be left out when decoding; name and the
 * four coordinates are required.
 */
@AiToolModel
@Serializable
@Suppress("unused")
data class DiagramTable(
    val schema: String? = null,
    val name: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    @AiToolDescription("Absent: the default color")
    val color: String? = null,
    val group: String? = null
)
