package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

/**
 * Only schema, color and group may be omitted; they default to null, while name and geometry are
 * required.
 */
@Serializable
@Suppress("unused")
data class DiagramTable(
    val schema: String? = null,
    val name: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val color: String? = null,
    val group: String? = null
)
