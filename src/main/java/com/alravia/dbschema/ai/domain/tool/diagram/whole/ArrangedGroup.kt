package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

/**
 * Serialized summary of one arranged group; tables holds a count, not names.
 */
@Serializable
data class ArrangedGroup(val name: String, val tables: Int)
