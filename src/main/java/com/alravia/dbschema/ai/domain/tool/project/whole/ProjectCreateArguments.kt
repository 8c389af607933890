package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable

/**
 * Serialized creation request; name and dbms are both required fields.
 */
@Serializable
data class ProjectCreateArguments(
    val name: String,
    val dbms: String
)
