package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * Serialized pair naming a connection; both fields are required when decoded.
 */
@Serializable
data class ProjectConnection(
    val id: String,
    val name: String
)
