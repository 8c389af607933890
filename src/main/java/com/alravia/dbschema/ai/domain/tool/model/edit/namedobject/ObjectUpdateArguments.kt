/*
 * Holds the input for updating one named object in a project's model. The object is found by
 * projectId, schema, kind and name, and the call may also carry a table, a definition, a comment
 * and commentTags.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.namedobject

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The last four properties default to null, so kotlinx.serialization accepts input that leaves
 * them out, while decoding fails if any of the first four is missing.
 */
@AiToolModel
@Serializable
data class ObjectUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val kind: ModelObjectKind,
    val name: String,
    @AiToolDescription("The table or view that a TRIGGER is on, or the table that a RULE is on, where several share the name")
    val table: String? = null,
    @AiToolDescription("The full CREATE statement; for a SEQUENCE, its options alone, such as START WITH 1 INCREMENT BY 1")
    val definition: String? = null,
    val comment: String? = null,
    @AiToolDescription("Replaces every comment tag of the object")
    val commentTags: List<CommentTagValue>? = null,
)
