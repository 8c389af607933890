package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Partial-update arguments for a diagram. [projectId] and [diagram] are required; every other
 * property is optional and defaults to `null`.
 */
@AiToolModel
@Serializable
@Suppress("unused")
data class DiagramUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val name: String? = null,
    @AiToolDescription("Moves it to this folder, by name or path")
    val folder: String? = null,
    val showSchemaName: Boolean? = null,
    val showDataType: Boolean? = null,
    val showPageBorders: Boolean? = null,
    val joinedRouting: Boolean? = null,
    val lineText: LineText? = null,
    @AiToolDescription("#rrggbb; an empty one drops the custom background")
    val backgroundColor: String? = null,
    @AiToolDescription("An empty one removes the comment")
    val comment: String? = null,
    @AiToolDescription("Replaces every comment tag of the diagram")
    val commentTags: List<CommentTagValue>? = null
)
