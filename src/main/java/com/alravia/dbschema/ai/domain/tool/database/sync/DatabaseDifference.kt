package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable

/**
 * Schema, table, property and both values stay null when they don't apply, so only name,
 * objectType and difference are always present.
 */
@Serializable
data class DatabaseDifference(
    val schema: String? = null,     // Name of the Schema
    val table: String? = null,      // Name of the table
    val name: String,   // Name of the object that differs.
    val objectType: String,                      // Type of the object that differs
    val difference: DifferenceKind,
    val property: String? = null,  // The property that differs when that's so.
    val model: String? = null,     // Value in the model when it differs
    val database: String? = null,   // Value in the database when it differs
    // True when one of the values above was shortened.
    val valuesCut: Boolean? = null
)
