/*
 * Names the shape to remove and the diagram it sits on, as a tool call's input decoded by
 * kotlinx.serialization.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.shape

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * No property has a default, so the input must supply all three.
 */
@AiToolModel
@Serializable
data class ShapeDeleteArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    @AiToolDescription("The shape's text, its first line, or the text's beginning")
    val shape: String,
)
