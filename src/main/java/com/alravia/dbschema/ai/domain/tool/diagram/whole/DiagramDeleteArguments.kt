package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

/**
 * Both fields are required, so decoding fails when either is absent.
 */
@Serializable
data class DiagramDeleteArguments(val projectId: String, val diagram: String)
