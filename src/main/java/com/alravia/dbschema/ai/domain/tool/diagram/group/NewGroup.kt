/*
 * Describes a group to create on a diagram: its name, the tables it gathers, each addressed by
 * schema and table name, and an optional color.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.group

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The color defaults to null when the input leaves it out.
 */
@AiToolModel
@Serializable
data class NewGroup(
    val name: String,
    @AiToolDescription("Tables on the diagram")
    val tables: List<TablePath>,
    @AiToolDescription("#rrggbb")
    val color: String? = null,
)
