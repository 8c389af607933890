package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One table entry echoed back in a tableUpdate result.
 */
@AiToolModel
@Serializable
data class UpdatedTable(
    val table: String,
    /** The parent table, or null when there is none. */
    val superTable: String? = null,
)
