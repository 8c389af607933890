package com.alravia.dbschema.ai.domain.tool.editor.table

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/** A table given by the name of its schema and its own name. */
@Serializable
@AiToolModel
public data class EditorTablePath(
    val schema: String,
    val table: String,
)
