/*
 * Serializable color choice for one table, named by schema and table, with the color as a #rrggbb
 * string.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class TableColor(
    val schema: String,
    val table: String,
    @AiToolDescription("#rrggbb")
    val color: String,
)
