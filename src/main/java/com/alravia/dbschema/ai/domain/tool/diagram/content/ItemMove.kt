/*
 * Serializable request to move one callout or shape, found by its text or the start of it, to a
 * new top-left corner.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.content

import com.alravia.dbschema.ai.domain.tool.diagram.item.DiagramItem
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * y is relative to the same top-left item as x.
 */
@AiToolModel
@Serializable
internal data class ItemMove(
    @AiToolDescription("A callout or shape by its text, or the start of it")
    val item: DiagramItem,
    @AiToolDescription("The new top-left corner, relative to the diagram's top-left item")
    val x: Int,
    val y: Int,
)
