package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

/**
 * Serializable callout box; attachedTo stays null when it is not attached.
 */
@Serializable
data class DiagramCallout(
    val text: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val attachedTo: String? = null,
)
