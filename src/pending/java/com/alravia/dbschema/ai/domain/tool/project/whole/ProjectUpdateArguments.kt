package com.alravia.dbschema.ai.domain.tool.project.whole

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Name, comment and commentTags default to null, so a caller may send only the fields it means to
 * change.
 */
@Serializable
data class ProjectUpdateArguments(
    val projectId: String,
    val name: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
)
