package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable

/**
 * One enabled value applies to every listed check; an empty list changes nothing.
 */
@Serializable
data class ModelCheckSetEnabledArguments(
    val checks: List<String>,
    val enabled: Boolean
)
