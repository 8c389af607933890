/*
 * Carries the input for creating one named object in a project's schema as a serializable data
 * class: projectId, schema, kind, name and definition must be given, while table, comment and
 * commentTags fall back to null, null and an empty list when absent.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.namedobject

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.Serializable
import unnamed.Stable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Equality, hashCode and copy cover all eight properties, so two requests match only if their
 * commentTags lists are equal too.
 */
@AiToolModel
@Stable
@Serializable
data class ObjectCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val kind: ModelObjectKind,
    val name: String,
    @AiToolDescription("The full CREATE statement; for a SEQUENCE, its options alone, such as START WITH 1 INCREMENT BY 1")
    val definition: String,
    @AiToolDescription("The table or view that a TRIGGER is on, or the table that a RULE is on")
    val table: String? = null,
    val comment: String?=null,
    val commentTags: List<CommentTagValue> = emptyList()
)
