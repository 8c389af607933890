package com.alravia.dbschema.ai.domain.tool.model.edit.ddl

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails when projectId or ddl is absent.
 */
@Serializable
data class ModelApplyDdlArguments(
    val projectId: String,
    val ddl: String,
)
