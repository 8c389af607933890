/*
 * Carries the arguments of a tool call that compares a project's model schemas with the database
 * behind a connection; both are picked by id from other tools' results.
 */
package com.alravia.dbschema.ai.domain.tool.database.sync

import com.alravia.dbschema.ai.domain.target.list.Detail
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only projectId and connectionId must be given; a null schemas list compares every model schema,
 * and detail defaults to FULL rather than the value-free SUMMARY.
 */
@AiToolModel
@Serializable
data class DatabaseCompareArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("Id from connection_list")
    val connectionId: String,
    @AiToolDescription("Model schemas to compare; all when absent")
    val schemas: List<String>? = null,
    @AiToolDescription("SUMMARY: where each difference is and its kind, no values, so far more fit")
    val detail: Detail = Detail.FULL
)
