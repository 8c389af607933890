package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable

/** A CHECK constraint. [name] is optional. */
@Serializable
data class CheckSpec(
    val expression: String,
    val name: String? = null,
    val comment: String? = null
)
