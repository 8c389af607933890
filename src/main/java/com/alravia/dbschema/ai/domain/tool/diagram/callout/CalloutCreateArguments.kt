package com.alravia.dbschema.ai.domain.tool.diagram.callout

import kotlinx.serialization.Serializable

/**
 * Arguments for adding callouts to one diagram of a project.
 */
@Serializable
internal data class CalloutCreateArguments(
    val projectId: String,
    val diagram: String,
    val callouts: List<NewCallout>,
)
