/*
 * Holds the single project id for reading the current selection; with no default, it must be
 * present when decoded.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class SelectionGetArguments(@AiToolDescription("The project's id from project_list_open") val projectId: String)
