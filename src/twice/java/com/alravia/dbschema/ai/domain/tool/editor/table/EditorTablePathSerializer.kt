package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable
import unnamed.AiToolModelStub

/** A table given by the name of its schema and its own name. */
@Serializable
@AiToolModelStub
public data class EditorTablePath(
    val schema: String,
    val table: String,
)
