/*
 * Serializable argument record holding one required field: the project id taken from
 * project_list_open.
 */
package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class MigrationExportOpenArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
)
