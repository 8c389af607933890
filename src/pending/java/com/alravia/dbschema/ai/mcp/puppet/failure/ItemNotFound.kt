package com.alravia.dbschema.ai.mcp.puppet.failure

import kotlinx.serialization.Serializable

/**
 * Not-found failure: value is what was sought, items the alternatives available.
 */
@Serializable
data class ItemNotFound(
    val code: FailureCode = FailureCode.NOT_FOUND,
    val value: String,
    val items: List<String>,
)
