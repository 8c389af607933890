package com.alravia.dbschema.ai.domain.tool.settings

import kotlinx.serialization.Serializable

/**
 * strict is nullable so an omitted value differs from false; mongoDb defaults to false when
 * absent.
 */
@Serializable
data class NotationSetArguments(
    val notation: NotationKind,
    val strict: Boolean? = null,
    val mongoDb: Boolean = false,
)
