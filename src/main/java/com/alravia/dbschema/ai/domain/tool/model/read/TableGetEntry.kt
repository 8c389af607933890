/*
 * Gathers what a table read returns for one table, view or materialized view into one serializable
 * value for the AI tool layer. Columns form a flat list of TableGetColumn in which each sub-column
 * follows its parent. Keys, indexes, check constraints and foreign keys in both directions sit in
 * their own lists. Only name, schema, kind and columns are required; the rest default to null.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * superTable is a single schema.table string rather than a nested TableGetEntry, so a reader must
 * look up the parent table by that name.
 */
@AiToolModel
@Serializable
data class TableGetEntry(
    val name: String,
    val schema: String,
    @AiToolDescription("TABLE, VIEW or MATERIALIZED_VIEW; object_get answers a view's definition")
    val kind: ModelObjectKind,

    @AiToolDescription("Absent for an ordinary table")
    val type: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,

    val options: String? = null,
    val specificationOptions: String? = null,
    @AiToolDescription("SQL that DbSchema writes before the table's generated DDL, as stored")
    val preScript: String? = null,
    @AiToolDescription("SQL that DbSchema writes after the table's generated DDL, as stored")
    val postScript: String? = null,
    @AiToolDescription("The table that this one inherits from in a logical design, as schema.table")
    val superTable: String? = null,
    val superTableDiscriminator: String? = null,

    @AiToolDescription("In order; each sub-column follows its parent")
    val columns: List<TableGetColumn>,
    val primaryKey: TablePrimaryKey? = null,
    @AiToolDescription("The indexes other than the primary key")
    val indexes: List<TableIndex>? = null,
    val checkConstraints: List<TableCheckConstraint>? = null,
    @AiToolDescription("The foreign keys that leave this table")
    val foreignKeys: List<OutgoingForeignKey>? = null,
    @AiToolDescription("The foreign keys of other tables that reference this one")
    val incomingForeignKeys: List<IncomingForeignKey>? = null,
)
