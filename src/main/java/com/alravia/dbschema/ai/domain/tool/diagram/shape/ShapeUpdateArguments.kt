/*
 * Holds the input for changing a shape's text, style or color, with the shape found by the same
 * projectId, diagram and shape strings that deletion uses.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.shape

import com.alravia.dbschema.ai.domain.tool.diagram.item.WireShapeStyle
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * text, style and color default to null, so a request may leave any of them out, while projectId,
 * diagram and shape are required.
 */
@AiToolModel
@Serializable
data class ShapeUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    @AiToolDescription("The shape's text, its first line, or the text's beginning")
    val shape: String,
    @AiToolDescription("The new text")
    val text: String? = null,
    val style: WireShapeStyle? = null,
    @AiToolDescription("#rrggbb")
    val color: String? = null,
)
