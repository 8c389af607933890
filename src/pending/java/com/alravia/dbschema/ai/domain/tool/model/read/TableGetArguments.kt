package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.domain.target.list.Detail
import kotlinx.serialization.Serializable

/**
 * When the caller omits detail, it decodes as Detail.FULL; schema and tables are required.
 */
@Serializable
data class TableGetArguments(
    val projectId: String,
    val schema: String,
    val tables: List<String>,
    val detail: Detail = Detail.FULL,
)
