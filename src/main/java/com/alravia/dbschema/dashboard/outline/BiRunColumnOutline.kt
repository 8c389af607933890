package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** One column of a result. */
@AiToolModel
@Serializable
data class BiRunColumnOutline(
    /** Column label. */
    val label: String,
    /** Column type. */
    val type: String,
)
