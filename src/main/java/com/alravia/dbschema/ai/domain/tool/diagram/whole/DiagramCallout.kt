/*
 * Serializable callout: its text, its rectangle as position and size, and an optional attachment.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * All four geometry fields are required, so decoding fails where any is missing.
 */
@AiToolModel
@Serializable
data class DiagramCallout(
    val text: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    @AiToolDescription("What the callout is attached to, with its kind; its text is that one's comment")
    val attachedTo: String? = null,
)
