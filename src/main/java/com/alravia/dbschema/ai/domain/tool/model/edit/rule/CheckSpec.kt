package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** A CHECK constraint. [name] is optional. */
@AiToolModel
@Serializable
data class CheckSpec(
    val expression: String,
    val name: String? = null,
    val comment: String? = null
)
