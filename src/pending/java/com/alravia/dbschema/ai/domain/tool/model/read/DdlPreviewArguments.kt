package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Asks for DDL of the listed objects, read in pages from offset.
 */
@Serializable
data class DdlPreviewArguments(
    val projectId: String,
    val objects: List<DdlPreviewItem>? = null,
    /** Character offset at which the text starts (0 for the beginning). */
    val offset: Int = 0,
)
