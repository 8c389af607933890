/*
 * Input for reading one or more tables of a schema in a project, where detail falls back to FULL
 * when omitted.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.target.list.Detail
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class TableGetArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("Name, or catalog.name where two catalogs hold the name")
    val schema: String,
    @AiToolDescription("Names of tables, views or materialized views; at most 100")
    val tables: List<String>,
    @AiToolDescription("SUMMARY keeps the columns' name, type and mandatory, the primary key, and the foreign keys' columns and target")
    val detail: Detail = Detail.FULL,
)
