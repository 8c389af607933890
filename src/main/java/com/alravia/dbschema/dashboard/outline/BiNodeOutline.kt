package com.alravia.dbschema.dashboard.outline

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** Outline of a dashboard node. */
@AiToolModel
@Serializable
data class BiNodeOutline(
    /** Id of the node. */
    val id: String,
    /** What kind of node it is. */
    val kind: String,
    /** Title of the node. */
    val title: String? = null,
    /** Source text of the node, when it has one. */
    val source: String? = null,
    /** Where the node stands. */
    val place: BiPlaceOutline? = null,
    /** Ids of the sources this node reads. */
    val readableSources: List<String>,
    /** Chart of the node, when it has one. */
    val chart: BiChartOutline? = null,
    /** Container settings of the node, when it has them. */
    val container: BiContainerOutline? = null,
    /** Status of the node, when known. */
    val status: BiNodeStatus? = null,
)
