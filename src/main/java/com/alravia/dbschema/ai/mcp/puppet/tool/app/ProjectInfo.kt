/*
 * Reports a project's name, its model file path and whether unsaved changes exist, as serializable
 * data for a tool answer.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ProjectInfo(
    val name: String,
    @AiToolDescription("Path of the model file; absent if never saved")
    val path: String? = null,
    @AiToolDescription("Whether there are unsaved changes")
    val modified: Boolean,
)
