package com.alravia.dbschema.ai.domain.tool.project.dbms

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

/**
 * One of the DBMS's data types.
 *
 * [aliases] lists the other names the type is known by and is absent where the type has none.
 */
@Serializable
@AiToolModel
data class DataTypeEntry(
    val name: String,
    val precision: TypePrecision,
    val defaultLength: Int? = null,
    val defaultDecimal: Int? = null,
    @AiToolDescription("Other names of the type; absent where it has none")
    val aliases: List<String>? = null,
)
