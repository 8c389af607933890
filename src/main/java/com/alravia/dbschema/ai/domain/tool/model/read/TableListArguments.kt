package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Input arguments for a paged table inventory.
 *
 * @property projectId Identifier of the project.
 * @property schema Schema or namespace whose tables should be listed.
 * @property offset Zero-based page offset.
 * @property limit Maximum number of tables per page.
 */
@AiToolModel
@Serializable
data class TableListArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId : String,
    @AiToolDescription("Name, or catalog.name where two catalogs hold the name")
    val schema    : String,
    val offset    : Int = 0,    // zero-based first row of the requested page
    @AiToolDescription("Max tables; capped at 500")
    val limit     : Int = 100,  // page size
)
