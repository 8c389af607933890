package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable

/**
 * Represents the basic information about an opened project, including its name and path.
 */
@Serializable
data class OpenedProject(
    val name: String,
    val path: String
)
