/*
 * Carries the arguments for adding callouts to a diagram: a project id, the diagram named by name
 * or folder path, and the callouts to create.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.callout

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The limit of 100 callouts is stated only in the description; nothing in this class checks the
 * list's size.
 */
@AiToolModel
@Serializable
internal data class CalloutCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    @AiToolDescription("One or more; at most 100")
    val callouts: List<NewCallout>,
)
