/*
 * Arguments for creating a diagram, decoded with kotlinx.serialization. Only projectId and name
 * are required; when they are absent, folder becomes null, tables an empty list and arrange
 * ARRANGE_ONLY.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath

import kotlinx.serialization.Serializable
import unnamed.TablePathSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Each entry in tables is decoded through TablePathSerializer rather than through TablePath's own
 * serializer.
 */
@AiToolModel
@Serializable
data class DiagramCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val name: String,
    @AiToolDescription("A diagram folder's name, or its path \"Folder / Sub\"; absent: the first folder")
    val folder: String? = null,
    val tables: List<@Serializable(with = TablePathSerializer::class) TablePath> = emptyList(),
    @AiToolDescription("GROUP_AND_ARRANGE replaces the groups; CLUSTERS_WITHOUT_GROUPS removes them; both recolor the tables")
    val arrange: ArrangeMode = ArrangeMode.ARRANGE_ONLY,
)
