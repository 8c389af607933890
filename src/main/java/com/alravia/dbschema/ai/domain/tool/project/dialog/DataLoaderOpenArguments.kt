package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable

/**
 * Serialized tool arguments; all three fields are required, since none has a default.
 */
@Serializable
data class DataLoaderOpenArguments(
    val projectId: String,
    val schema: String,
    val table: String,
)
