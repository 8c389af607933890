package com.alravia.dbschema.ai.domain.tool.diagram.whole

import com.alravia.dbschema.ai.domain.target.list.Detail
import kotlinx.serialization.Serializable

/**
 * Input for fetching diagrams of one project; detail defaults to FULL when omitted from the
 * serialized arguments.
 */
@Serializable
internal data class DiagramGetArguments(
    val projectId: String,
    val diagrams: List<String>,
    val detail: Detail = Detail.FULL,
)
