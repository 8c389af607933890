/*
 * Serializable arguments for sampling rows from several tables or views of one schema on one
 * connection.
 */
package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only limit has a default (50); the caps of 100 tables and 500 rows are stated in descriptions,
 * not checked here.
 */
@AiToolModel
@Serializable
data class DataSampleArguments(
    @AiToolDescription("Id from connection_list")
    val connectionId: String,
    @AiToolDescription("As database_list_objects answers it: catalog.schema where the database has catalogs")
    val schema: String,
    @AiToolDescription("Tables or views; at most 100")
    val tables: List<String>,
    @AiToolDescription("Rows answered per table, at most 500")
    val limit: Int = 50,
)
