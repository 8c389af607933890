/*
 * Pairs a schema with a table name; the generator and query builder arguments list it.
 */
package com.alravia.dbschema.ai.domain.tool.editor.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class EditorTablePath(
    val schema: String,
    val table: String,
)
