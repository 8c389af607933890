package com.alravia.dbschema.ai.domain.tool.diagram.item

import kotlinx.serialization.Serializable

/** A table addressed by its schema and table name. */
@Serializable
data class TablePath(val schema: String, val table: String)
