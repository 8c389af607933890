package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable

/**
 * dbms is optional and deserializes to null when the caller omits it.
 */
@Serializable
data class SettingsGetArguments(
    val dbms: String? = null
)
