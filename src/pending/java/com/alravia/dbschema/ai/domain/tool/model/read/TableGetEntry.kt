package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.tool.model.tag.CommentTagValue

import kotlinx.serialization.Serializable

/**
 * Serialized table description. Name, schema, kind and columns are required; all other fields
 * default to null, so decoding accepts payloads without them, and null lists differ from empty
 * ones.
 */
@Serializable
data class TableGetEntry(
    val name: String,
    val schema: String,
    val kind: ModelObjectKind,

    val type: String? = null,
    val comment: String? = null,
    val commentTags: List<CommentTagValue>? = null,

    val options: String? = null,
    val specificationOptions: String? = null,
    val preScript: String? = null,
    val postScript: String? = null,
    val superTable: String? = null,
    val superTableDiscriminator: String? = null,

    val columns: List<TableGetColumn>,
    val primaryKey: TablePrimaryKey? = null,
    val indexes: List<TableIndex>? = null,
    val checkConstraints: List<TableCheckConstraint>? = null,
    val foreignKeys: List<OutgoingForeignKey>? = null,
    val incomingForeignKeys: List<IncomingForeignKey>? = null,
)
