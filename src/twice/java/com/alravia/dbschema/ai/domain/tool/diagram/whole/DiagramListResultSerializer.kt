/*
 * Serializable diagram_list result holding the folder entries and a notice defaulting to empty.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DiagramListResult(
    val dataNotice: String = "",
    val folders: List<DiagramFolderEntry>
)
