package com.alravia.dbschema.ai.domain.tool.database.sync

import com.alravia.dbschema.ai.domain.target.list.Detail
import kotlinx.serialization.Serializable

/**
 * Leaving schemas null applies no schema filter, and detail defaults to FULL when the caller omits
 * it.
 */
@Serializable
data class DatabaseCompareArguments(
    val projectId: String,
    val connectionId: String,
    val schemas: List<String>? = null,
    val detail: Detail = Detail.FULL
)
