package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Partial-update arguments for a diagram. [projectId] and [diagram] are required; every other
 * property is optional and defaults to `null`.
 */
@Serializable
@Suppress("unused")
data class DiagramUpdateArguments(
    val projectId: String,
    val diagram: String,
    val name: String? = null,
    val folder: String? = null,
    val showSchemaName: Boolean? = null,
    val showDataType: Boolean? = null,
    val showPageBorders: Boolean? = null,
    val joinedRouting: Boolean? = null,
    val lineText: LineText? = null,
    val backgroundColor: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null
)
