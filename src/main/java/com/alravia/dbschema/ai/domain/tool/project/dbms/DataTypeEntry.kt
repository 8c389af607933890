/*
 * Serializable record of one data type: a name, a TypePrecision, and optional default length,
 * default decimal and aliases.
 */
package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only name and precision are required, because the other three default to null.
 */
@AiToolModel
@Serializable
data class DataTypeEntry(
    val name: String,
    val precision: TypePrecision,
    val defaultLength: Int? = null,
    val defaultDecimal: Int? = null,
    @AiToolDescription("Other names of the type; absent where it has none")
    val aliases: List<String>? = null
)
