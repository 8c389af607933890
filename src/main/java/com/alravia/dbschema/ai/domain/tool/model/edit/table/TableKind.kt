package com.alravia.dbschema.ai.domain.tool.model.edit.table

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import unnamed.TableType

/**
 * Serialized by constant name; each constant maps to exactly one TableType, so reordering or
 * renaming constants changes the wire form.
 */
@AiToolModel
@Serializable
enum class TableKind(val tableType: TableType) {
    PERMANENT ( TableType.PERMANENT),
    GLOBAL_TEMPORARY( TableType.GLOBAL_TEMPORARY),
    LOCAL_TEMPORARY( TableType.LOCAL_TEMPORARY),
    PARTITION( TableType.PARTITION)
}
