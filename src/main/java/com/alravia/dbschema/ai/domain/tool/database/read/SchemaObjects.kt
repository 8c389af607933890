package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The tables and views of one schema. [leftOut] counts the objects left out of the lists.
 */
@AiToolModel
@Serializable
data class SchemaObjects(
    @AiToolDescription("Named as the database tools take it")
    val schema: String,
    val tables: List<String>,
    @AiToolDescription("Views and materialized views")
    val views: List<String>,
    @AiToolDescription("This schema's names left out past the first 1000 of the whole answer, tables before views")
    val leftOut: Int = 0
)
