package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * One table in a list page; columns holds a count, not the column names.
 */
@Serializable
data class TableListEntry(
    val name    : String,
    val comment : String? = null,
    val columns : Int,
)
