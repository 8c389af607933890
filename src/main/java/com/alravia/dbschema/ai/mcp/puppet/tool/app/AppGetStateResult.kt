package com.alravia.dbschema.ai.mcp.puppet.tool.app

import kotlinx.serialization.Serializable

/**
 * Serialized app state; project, connector, licenseEdition, frontWindow and video default to null
 * and may be absent.
 */
@Serializable
data class AppGetStateResult(
    val profile: String,
    val headless: Boolean,
    val project: ProjectInfo? = null,
    val workspaceCount: Int,
    val connector: String? = null,
    val online: Boolean,
    val licenseEdition: String? = null,
    val licenseState: String,
    val busy: Boolean,
    val windows: Int,
    val frontWindow: String? = null,
    val video: Boolean? = null
)
