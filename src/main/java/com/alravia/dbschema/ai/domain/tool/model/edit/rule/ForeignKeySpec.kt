/*
 * Describes one foreign key for an edit: the referenced table, the column pairs linking local to
 * referenced columns, and optional name, referential actions and logical-design settings. Every
 * field except references and columns defaults to null, so a serialized request may leave it out.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Null in any optional field means no value was given, not a chosen setting.
 */
@AiToolModel
@Serializable
internal data class ForeignKeySpec(
    val references: TableRef,
    val columns: List<ReferencePair>,
    val name: String? = null,
    val onDelete: ReferentialAction? = null,
    val onUpdate: ReferentialAction? = null,
    @AiToolDescription("Kept in the model only; omitted, follows DbSchema's setting for new foreign keys")
    val virtual: Boolean? = null,
    val comment: String? = null,
    @AiToolDescription("Logical design only, as are the fields below; omitted, NON_IDENTIFYING")
    val relationType: LogicalRelationType? = null,
    @AiToolDescription("Omitted, ZERO_OR_MORE")
    val cardinality: LogicalCardinality? = null,
    @AiToolDescription("Omitted, true")
    val mandatory: Boolean? = null,
    @AiToolDescription("With cardinality RANGE, as rangeTo; 0 to 255")
    val rangeFrom: Int? = null,
    val rangeTo: Int? = null,
)
