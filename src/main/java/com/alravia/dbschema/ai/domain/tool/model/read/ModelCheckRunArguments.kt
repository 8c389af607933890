package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * A null checks list means no filter was given; offset and limit page the findings.
 */
@Serializable
internal data class ModelCheckRunArguments(
    val projectId: String,
    val checks: List<String>? = null,
    val offset: Int = 0,
    val limit: Int = 100,
)
