package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable

/**
 * strict defaults to null, so it can be left out of the result.
 */
@Serializable
data class NotationSetResult(
    val notation: NotationKind,
    val strict: Boolean? = null,
)
