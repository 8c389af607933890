package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable

/**
 * Sample request; limit defaults to 50 when omitted, applied per call.
 */
@Serializable
data class DataSampleArguments(
    val connectionId: String,
    val schema: String,
    val tables: List<String>,
    val limit: Int = 50,
)
