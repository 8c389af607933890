/*
 * Carries the answer of reading a result pane: its columns, one slice of the loaded page's rows,
 * the paging figures actually applied, and the pane's last query, error, update count, script
 * statements and transaction state. Each column and each statement element is serialized through
 * its own serializer, SqlResultColumnInfoSerializer or SqlStatementInfoSerializer. Which of rows
 * and rowObjects is filled follows format, JSON choosing rowObjects. The nullable fields default
 * to null, so a result can be built without them.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.sql

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import unnamed.SqlResultColumnInfoSerializer
import unnamed.SqlStatementInfoSerializer
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * offset and limit echo the values applied, not those requested: a request with offset -5 and
 * limit 500 against a 100-row loaded page answers offset 0 and limit 100, with rowCount 100 and
 * moreRows true since the page is full.
 */
@AiToolModel
@Serializable
data class SqlReadResultResult(
    @AiToolDescription("Result columns, in result-set order")
    val columns: List<@Serializable(with = SqlResultColumnInfoSerializer::class) SqlResultColumnInfo>,
    @AiToolDescription("Rows offset..offset+limit of the loaded page, serialized in format; absent for JSON, which answers rowObjects, and where the pane holds no result set")
    val rows: String? = null,
    @AiToolDescription("With format JSON, rows offset..offset+limit of the loaded page, one object per row keyed by column name, a null value's key left out; absent for every other format, and where the pane holds no result set")
    val rowObjects: List<JsonObject>? = null,
    val format: ResultFormat,
    @AiToolDescription("Offset applied, after a negative one is raised to 0")
    val offset: Int,
    @AiToolDescription("Limit applied, after capping")
    val limit: Int,
    @AiToolDescription("Rows in the loaded page, regardless of offset and limit")
    val rowCount: Int,
    @AiToolDescription("0-based page the model is on")
    val page: Int,
    @AiToolDescription("Whether the loaded page is full, so the next page may hold more rows")
    val moreRows: Boolean,
    @AiToolDescription("Query the pane last ran; absent if none")
    val query: String? = null,
    @AiToolDescription("Id path of the result pane read")
    val editor: String,
    @AiToolDescription("The error of the editor's last statement, where it ran into this pane and failed; absent otherwise")
    val error: String? = null,
    @AiToolDescription("The rows the editor's last statement modified, where it ran into this pane and was an update; absent where it failed or the pane holds a result set")
    val rowsModified: Int? = null,
    @AiToolDescription("Where the editor's last run was Run Script into this pane: each statement that ran, in order, with its rowsModified or error; absent otherwise")
    val statements: List<@Serializable(with = SqlStatementInfoSerializer::class) SqlStatementInfo>? = null,
    @AiToolDescription("Whether the editor's connection holds an open transaction, which Commit or Rollback ends; absent where the editor has no connection")
    val transactionOpen: Boolean? = null,
)
