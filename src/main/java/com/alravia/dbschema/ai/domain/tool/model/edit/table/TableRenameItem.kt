package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable

/**
 * Identifies a table by its current name and gives the name it should take.
 */
@Serializable
internal data class TableRenameItem(
    /** Current table name. */
    val table: String,

    /** New table name. */
    val name: String
)
