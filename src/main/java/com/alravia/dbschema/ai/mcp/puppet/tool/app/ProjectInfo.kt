package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable

/**
 * Path defaults to null when omitted; modified has no default and must be given.
 */
@Serializable
data class ProjectInfo(
    val name: String,
    val path: String? = null,
    val modified: Boolean,
)
