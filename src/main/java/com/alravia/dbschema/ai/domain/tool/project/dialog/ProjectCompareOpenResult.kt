package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable

/**
 * opened and note default to null, so only identical is required.
 */
@Serializable
data class ProjectCompareOpenResult(
    val identical: Boolean,
    val opened: String? = null,
    val note: String? = null,
)
