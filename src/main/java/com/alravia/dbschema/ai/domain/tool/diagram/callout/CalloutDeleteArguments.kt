/*
 * Carries the arguments for deleting one callout: the project id, the diagram given by name or
 * folder path, and text that picks out the callout.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.callout

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The callout field holds text, not an id: its description allows the callout's whole text, its
 * first line or just its beginning.
 */
@AiToolModel
@Serializable
internal data class CalloutDeleteArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    /** The name of the callout to delete. */
    @AiToolDescription("The callout's text, its first line, or the text's beginning")
    val callout: String,
)
