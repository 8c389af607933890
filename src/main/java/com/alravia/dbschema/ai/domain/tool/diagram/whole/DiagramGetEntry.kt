/*
 * Describes one fetched diagram for the AI tool: its path, its display settings, the tables and
 * other items on it, and lists of overlapping items and ungrouped tables.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Comment, tags, colour, editors and every item list but tables default to null; path, tables,
 * lineText and the four display flags must always be given.
 */
@AiToolModel
@Serializable
internal data class DiagramGetEntry(
    val path: String,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
    val showSchemaName: Boolean,
    val showDataType: Boolean,
    val showPageBorders: Boolean,
    val joinedRouting: Boolean,
    val lineText: LineText,
    @AiToolDescription("Absent: the default background")
    val backgroundColor: String? = null,
    val tables: List<DiagramTable>,
    val groups: List<DiagramGroupBox>? = null,
    val callouts: List<DiagramCallout>? = null,
    val shapes: List<DiagramShape>? = null,
    @AiToolDescription("Pairs of items whose rectangles intersect, each named as the diagram tools name it")
    val overlaps: List<List<String>>? = null,
    @AiToolDescription("The tables in no group; answered only where the diagram has groups")
    val outsideGroups: List<String>? = null,
    val editors: List<SavedEditor>? = null,
)
