package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** One node of the source tree. */
@AiToolModel
@Serializable
data class BiSourceOutline(
    /** Id of the node. */
    val id: String,
    /** What kind of node it is. */
    val kind: String,
    /** Text of the node. */
    val text: String? = null,
    /** Row count. */
    val rows: Int,
    /** Columns of the data, when known. */
    val columns: List<BiRunColumnOutline>? = null,
    /** The nodes it contains. */
    val children: List<BiSourceOutline>,
)
