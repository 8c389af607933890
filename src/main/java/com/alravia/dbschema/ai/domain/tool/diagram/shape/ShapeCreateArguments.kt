/*
 * Holds the input for placing a new text shape on a diagram, as a tool call's arguments that
 * kotlinx.serialization decodes.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.shape

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Properties without defaults must appear in the input or decoding fails; style and color may be
 * left out and then decode to null, and x and y must be whole numbers.
 */
@AiToolModel
@Serializable
data class ShapeCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val text: String,
    @AiToolDescription("x and y: relative to the diagram's top-left item")
    val x: Int,
    val y: Int,
    @AiToolDescription("Absent: RECTANGLE")
    val style: WireShapeStyle? = null,
    @AiToolDescription("#rrggbb; absent: white")
    val color: String? = null,
)
