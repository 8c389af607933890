/*
 * Describes one object of a project model with its kind and name, the table that owns a trigger or
 * rule, its definition text, its comment and its comment tag values.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only kind and name are required; the other four fields default to null, so an object can leave
 * out any it lacks.
 */
@AiToolModel
@Serializable
internal data class ModelObjectEntry(
    val kind: ModelObjectKind,
    val name: String,
    @AiToolDescription("The table that a trigger or rule belongs to")
    val table: String? = null,
    @AiToolDescription("The script of a view or user data type, the text of a routine, the options of a sequence")
    val definition: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,
)
