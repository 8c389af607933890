package com.alravia.dbschema.ai.domain.tool.project.dbms

import kotlinx.serialization.Serializable

/**
 * Length, decimal and aliases default to null, so encoders may omit them.
 */
@Serializable
data class DataTypeEntry(
    val name: String,
    val precision: TypePrecision,
    val defaultLength: Int? = null,
    val defaultDecimal: Int? = null,
    val aliases: List<String>? = null
)
