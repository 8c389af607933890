/*
 * Reports one created group back: its name, its color and its tables' names.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.group

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class CreatedGroup(
    val name: String,
    val color: String,
    val tables: List<String>
)
