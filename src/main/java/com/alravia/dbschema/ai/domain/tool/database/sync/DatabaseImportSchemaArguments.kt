/*
 * Carries the arguments for importing database schemas into a new project, serialized by
 * kotlinx.serialization and described to a tool caller by the annotations.
 */
package com.alravia.dbschema.ai.domain.tool.database.sync

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * tables defaults to null, which imports every table and view of the listed schemas.
 */
@AiToolModel
@Serializable
data class DatabaseImportSchemaArguments(
    @AiToolDescription("Id from connection_list")
    val connectionId: String,
    @AiToolDescription("As database_list_objects names them")
    val schemas: List<String>,
    @AiToolDescription("Tables and views to import from those schemas; all when absent")
    val tables: List<String>? = null
)
