/*
 * Holds the one input for listing schemas; projectId has no default, so decoding input without it
 * fails.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class SchemaListArguments(@AiToolDescription("The project's id from project_list_open") val projectId: String)
