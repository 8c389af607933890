/*
 * Serializable arguments naming a project and one of its diagrams for an auto-arrange call, with
 * an optional mode and group name.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Mode and group default to null, so input that omits them still decodes.
 */
@AiToolModel
@Serializable
data class DiagramAutoArrangeArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    @AiToolDescription("GROUP_AND_ARRANGE replaces the groups with computed ones; CLUSTERS_WITHOUT_GROUPS removes them; both recolor the tables")
    val mode: ArrangeMode? = null,
    @AiToolDescription("A group's name")
    val group: String? = null,
)
