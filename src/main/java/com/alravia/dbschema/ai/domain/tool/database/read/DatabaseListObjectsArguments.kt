/*
 * Serializable arguments for listing a connection's contents: schemas null asks for the schema
 * list, otherwise for the objects of each named schema.
 */
package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DatabaseListObjectsArguments(
    @AiToolDescription("Id from connection_list")
    val connectionId: String,
    @AiToolDescription("Schemas as this tool lists them; absent to list the schemas; at most 100")
    val schemas: List<String>? = null,
)
