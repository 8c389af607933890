package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

/**
 * name is optional and defaults to null when the caller does not supply it.
 */
@Serializable
data class DiagramDuplicateArguments(val projectId: String, val diagram: String, val name: String? = null)
