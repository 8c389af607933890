/*
 * Describes an index by its kind and column names in list order, with optional name and comment.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class IndexSpec(
    val kind: IndexKind,
    val columns: List<String>,
    val name: String? = null,
    val comment: String? = null,
)
