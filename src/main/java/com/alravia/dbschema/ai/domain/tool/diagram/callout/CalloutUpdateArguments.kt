/*
 * Holds the serializable inputs for changing a callout's text: which project, diagram and callout
 * to find, and the text that replaces it.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.callout

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * No field has a default, so decoding fails unless all four values are present.
 */
@AiToolModel
@Serializable
data class CalloutUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    @AiToolDescription("The callout's text, its first line, or the text's beginning")
    val callout: String,
    @AiToolDescription("The new text")
    val text: String,
)
