package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable

/**
 * The tables and views of one schema. [leftOut] counts the objects left out of the lists.
 */
@Serializable
data class SchemaObjects(
    val schema: String,
    val tables: List<String>,
    val views: List<String>,
    val leftOut: Int = 0
)
