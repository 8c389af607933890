/*
 * Serializable entry in an index delete request, naming a table and one index on it.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class IndexDeleteItem(
    val table: String,
    val index: String,
)
