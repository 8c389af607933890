package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * One problem reported by a model check; schema and table are null when the unit has no such
 * owner.
 */
@Serializable
internal data class ModelCheckFinding(
    val checkId: String,
    val title: String,
    val level: String,
    val message: String,
    val unitKind: String,
    val schema: String? = null,
    val table: String? = null,
    val name: String,
)
