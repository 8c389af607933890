package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable

/**
 * Snapshot of the settings values.
 */
@Serializable
data class SettingsGetResult(
    val notation: NotationKind,
    val mongoDbNotation: NotationKind,
    val strict: Boolean? = null,
    val checksEnabled: Boolean,
    val convertNames: Boolean? = null,
    val prefixTablesWithSchema: Boolean? = null,
)
