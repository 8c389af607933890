package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** One variable the dashboard declares. */
@AiToolModel
@Serializable
data class BiVariableOutline(
    /** The variable's name. */
    val name: String,
    /** The variable's type. */
    val type: String? = null,
    /** The variable's default value. */
    val default: String? = null,
)
