/*
 * Arguments for duplicating a diagram. projectId and diagram must be present when decoding, while
 * name may be left out and then decodes to null.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DiagramDuplicateArguments(@AiToolDescription("The project's id from project_list_open") val projectId: String, @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat") val diagram: String, @AiToolDescription("The copy's name; absent: the original's, numbered") val name: String? = null)
