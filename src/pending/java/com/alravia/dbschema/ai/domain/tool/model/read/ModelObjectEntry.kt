package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * One model object; table, definition and comments stay null when the kind has none.
 */
@Serializable
internal data class ModelObjectEntry(
    val kind: ModelObjectKind,
    val name: String,
    val table: String? = null,
    val definition: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
)
