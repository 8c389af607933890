/*
 * Describes one foreign key leaving a table as a serializable model for the AI tool layer. It
 * holds the column pairs, the target written as schema.table, and optional actions and
 * logical-design details.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only name, columns and target are required. Every other field defaults to null, which the
 * descriptions read as no action, not virtual, or not a logical design. rangeFrom and rangeTo stay
 * null unless the cardinality is Range.
 */
@AiToolModel
@Serializable
data class OutgoingForeignKey(
    val name: String,
    @AiToolDescription("From a column of this table to a column of the target")
    val columns: List<ColumnPair>,
    @AiToolDescription("As schema.table")
    val target: String,
    @AiToolDescription("Absent for no action")
    val deleteAction: String? = null,
    @AiToolDescription("Absent for no action")
    val updateAction: String? = null,
    @AiToolDescription("True for a foreign key that the model holds and the database does not; absent where false")
    val virtual: Boolean? = null,
    @AiToolDescription("Logical design only")
    val relationType: String? = null,
    @AiToolDescription("Logical design only")
    val cardinality: String? = null,
    @AiToolDescription("Logical design only")
    val logicalMandatory: Boolean? = null,
    // Cardinality range bounds.
    @AiToolDescription("Logical design with a Range cardinality only")
    val rangeFrom: Int? = null,
    @AiToolDescription("Logical design with a Range cardinality only")
    val rangeTo: Int? = null
)
