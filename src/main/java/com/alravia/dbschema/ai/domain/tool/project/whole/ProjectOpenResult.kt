/*
 * Serializable reply to opening a project: the id that later project tools take, and whether a
 * window already showed the file.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class ProjectOpenResult(@AiToolDescription("The project's id, which the project tools take") val projectId: String, @AiToolDescription("Whether a window showed the file already, so that nothing new opened") val alreadyOpen: Boolean)
