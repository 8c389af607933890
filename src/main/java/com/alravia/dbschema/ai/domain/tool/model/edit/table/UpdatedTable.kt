package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * One table entry echoed back in a tableUpdate result.
 */
@Serializable
data class UpdatedTable(
    val table: String,
    /** The parent table, or null when there is none. */
    val superTable: String? = null,
)
