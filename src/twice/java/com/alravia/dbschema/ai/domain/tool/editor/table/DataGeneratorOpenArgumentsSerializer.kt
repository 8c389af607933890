package com.alravia.dbschema.ai.domain.tool.editor.table

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription

/**
 * Input to `data_generator_open`. Names the tables to open in the data
 * generator.
 */
@Serializable
@AiToolModel
public data class DataGeneratorOpenArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    /**
     * The tables whose data the generator will fill. Given as a schema name
     * and a table name each.
     */
    val tables: List<EditorTablePath>,
)
