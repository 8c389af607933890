/*
 * Arguments for changing one existing group on a diagram: renaming it, recoloring it, and adding
 * or removing tables, each change optional.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.group

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only projectId, diagram and group are required, since name and color default to null and both
 * table lists default to empty; tables are named by TablePath here, not by plain strings as in the
 * results.
 */
@AiToolModel
@Serializable
data class GroupUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    @AiToolDescription("The group's name")
    val group: String,
    @AiToolDescription("A new name")
    val name: String? = null,
    @AiToolDescription("Tables on the diagram")
    val addTables: List<TablePath> = emptyList(),
    val removeTables: List<TablePath> = emptyList(),
    @AiToolDescription("#rrggbb")
    val color: String? = null
)
