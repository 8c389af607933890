package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Represents the basic information about an opened project, including its name and path.
 */
@AiToolModel
@Serializable
data class OpenedProject(
    @AiToolDescription("Project name read from the file, which can differ from the file name")
    val name: String,
    @AiToolDescription("Absolute path the project was opened from")
    val path: String
)
