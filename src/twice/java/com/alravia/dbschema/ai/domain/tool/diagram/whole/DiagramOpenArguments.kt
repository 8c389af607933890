/*
 * Holds the project id and the diagram for opening a diagram.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

@Serializable
data class DiagramOpenArguments(
    val projectId: String,
    val diagram: String,
)
