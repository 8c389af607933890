/*
 * Names the open project and the saved connection to compare and synchronize; both ids are
 * required strings with no defaults.
 */
package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DatabaseSynchronizeArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("Id from connection_list")
    val connectionId: String
)
