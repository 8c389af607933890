package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable

/**
 * One merged change; name and objectType are required, while schema, table and property may be
 * null.
 */
@Serializable
data class MergedChange(
    val change: MergedChangeKind,
    val schema: String? = null,
    val table: String? = null,
    val name: String,
    val objectType: String,
    val property: String? = null
)
