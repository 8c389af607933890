package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Names one model object by schema, kind and name.
 */
@Serializable
data class DdlPreviewItem(
    val schema: String,
    val kind: ModelObjectKind,
    val name: String,
)
