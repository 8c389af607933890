/*
 * Arguments for deleting a diagram. Neither field has a default, so decoding fails when projectId
 * or diagram is missing.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DiagramDeleteArguments(@AiToolDescription("The project's id from project_list_open") val projectId: String, @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat") val diagram: String)
