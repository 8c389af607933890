package com.alravia.dbschema.ai.domain.tool.diagram.callout

import kotlinx.serialization.Serializable

/**
 * Arguments naming one callout to remove from a project's diagram.
 */
@Serializable
internal data class CalloutDeleteArguments(
    val projectId: String,
    val diagram: String,
    /** The name of the callout to delete. */
    val callout: String,
)
