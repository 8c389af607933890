/*
 * Summarizes one schema of the model for the AI tool layer. It carries the schema's name, catalog,
 * comment and tags, its option strings, its pre and post DDL scripts, and counts of its tables,
 * views and materialized views.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * tables and views are required counts. materializedViews is nullable so that a schema with none
 * can leave it out. preScript and postScript hold the SQL exactly as stored, and the other text
 * fields default to null when unset.
 */
@AiToolModel
@Serializable
data class SchemaEntry(
    val name: String,
    val catalog: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
    val options: String? = null,
    val specificationOptions: String? = null,
    @AiToolDescription("SQL that DbSchema writes before the schema's generated DDL, as stored")
    val preScript: String? = null,
    @AiToolDescription("SQL that DbSchema writes after the schema's generated DDL, as stored")
    val postScript: String? = null,
    val tables: Int,
    val views: Int,
    @AiToolDescription("Absent where the schema has none")
    val materializedViews: Int? = null
)
