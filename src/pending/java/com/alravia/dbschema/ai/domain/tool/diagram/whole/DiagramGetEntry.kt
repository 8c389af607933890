package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Nullable lists default to null, so absent collections are omitted from input rather than
 * required; tables and display flags must always be present.
 */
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
    val backgroundColor: String? = null,
    val tables: List<DiagramTable>,
    val groups: List<DiagramGroupBox>? = null,
    val callouts: List<DiagramCallout>? = null,
    val shapes: List<DiagramShape>? = null,
    val overlaps: List<List<String>>? = null,
    val outsideGroups: List<String>? = null,
    val editors: List<SavedEditor>? = null,
)
