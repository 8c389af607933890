package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import unnamed.AiToolModelMarkerOnyx

/**
 * One of the DBMS's data types.
 *
 * [aliases] lists the other names the type is known by and is absent where the type has none.
 */
@Serializable
@AiToolModelMarkerOnyx
data class DataTypeEntry(
    val name: String,
    val precision: TypePrecision,
    val defaultLength: Int? = null,
    val defaultDecimal: Int? = null,
    @AiToolDescription("Other names of the type; absent where it has none")
    val aliases: List<String>? = null,
)
