package com.alravia.dbschema.ai.domain.tool.database.permission

import kotlinx.serialization.Serializable

/**
 * Input for building a permission script; both fields are required, with no defaults.
 */
@Serializable
data class PermissionPlanScriptArguments(
    val plan: String,
    val dbms: String,
)
