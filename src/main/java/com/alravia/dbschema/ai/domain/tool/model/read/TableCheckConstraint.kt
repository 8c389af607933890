/*
 * Names one check constraint of a table; its expression may be absent and then decodes as null.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class TableCheckConstraint(
    val name: String,
    val expression: String? = null,
)
