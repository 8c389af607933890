package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable

/**
 * Both flags are non-null, reporting the effective values after the update; warning stays null
 * when nothing needs flagging.
 */
@Serializable
data class DbmsNamingUpdateResult(
    val convertNames: Boolean,
    val prefixTablesWithSchema: Boolean,
    val warning: String? = null,
)
