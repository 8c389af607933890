/*
 * Serializable tool model pairing a table name with the IndexSpec that describes one index to
 * create on it.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.IndexSpec
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class IndexCreateItem(
    val table: String,
    val index: IndexSpec,
)
