package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable

/**
 * Schema defaults to null when omitted, leaving only the table name to identify it.
 */
@Serializable
internal data class TableRef(
    val table: String,
    val schema: String? = null,
)
