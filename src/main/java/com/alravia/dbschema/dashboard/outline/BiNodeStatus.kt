package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** Status of a node. */
@AiToolModel
@Serializable
data class BiNodeStatus(
    /** What kind of status the node has. */
    val kind: BiStatusKind,
    /** Text describing the status. */
    val sentence: String? = null,
    /** Row count, when known. */
    val rows: Int? = null,
)
