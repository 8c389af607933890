/*
 * One column mapping of a foreign key, from one column to another; either name may be null.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ColumnPair(
    val from: String? = null,
    val to: String? = null,
)
