package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import unnamed.SqlResultColumnInfoSerializer
import unnamed.SqlStatementInfoSerializer

/**
 * One page of a result table. Rows come either as formatted text in rows or as rowObjects, and
 * both may be null. The statements and error fields are optional, with no default behaviour beyond
 * null.
 */
@Serializable
data class SqlReadResultResult(
    val columns: List<@Serializable(with = SqlResultColumnInfoSerializer::class) SqlResultColumnInfo>,
    val rows: String? = null,
    val rowObjects: List<JsonObject>? = null,
    val format: ResultFormat,
    val offset: Int,
    val limit: Int,
    val rowCount: Int,
    val page: Int,
    val moreRows: Boolean,
    val query: String? = null,
    val editor: String,
    val error: String? = null,
    val rowsModified: Int? = null,
    val statements: List<@Serializable(with = SqlStatementInfoSerializer::class) SqlStatementInfo>? = null,
    val transactionOpen: Boolean? = null,
)
