package com.alravia.dbschema.ai.domain.tool.diagram.item

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** A table addressed by its schema and table name. */
@AiToolModel
@Serializable
data class TablePath(val schema: String, val table: String)
