/*
 * Serializable argument with one field, the path of the .dbs file that a project should be opened
 * from.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class ProjectOpenArguments(@AiToolDescription("The absolute path of the .dbs file") val file: String)
