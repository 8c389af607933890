package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Identifies a table by its current name and gives the name it should take.
 */
@AiToolModel
@Serializable
internal data class TableRenameItem(
    /** Current table name. */
    val table: String,

    /** New table name. */
    val name: String
)
