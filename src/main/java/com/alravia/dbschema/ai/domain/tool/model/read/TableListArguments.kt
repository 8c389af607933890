package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Input arguments for a paged table inventory.
 *
 * @property projectId Identifier of the project.
 * @property schema Schema or namespace whose tables should be listed.
 * @property offset Zero-based page offset.
 * @property limit Maximum number of tables per page.
 */
@Serializable
data class TableListArguments(
    val projectId : String,
    val schema    : String,
    val offset    : Int = 0,    // zero-based first row of the requested page
    val limit     : Int = 100,  // page size
)
