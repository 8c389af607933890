/*
 * Carries a project id plus optional changes to the project's name, comment and comment tags, so a
 * caller sends only the fields it sets.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Every field but projectId defaults to null, which an omitted field decodes to; for comment, null
 * is distinct from the empty string that removes it.
 */
@AiToolModel
@Serializable
data class ProjectUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val name: String? = null,
    @AiToolDescription("An empty one removes the comment")
    val comment: String? = null,
    @AiToolDescription("Replaces every comment tag of the project")
    val commentTags: List<CommentTagValue>? = null,
)
