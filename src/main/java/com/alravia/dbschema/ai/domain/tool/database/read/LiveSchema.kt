package com.alravia.dbschema.ai.domain.tool.database.read

import kotlinx.serialization.Serializable

/**
 * Serialized form of one schema; comment stays null unless one is set.
 */
@Serializable
data class LiveSchema(val name: String, val comment: String? = null)
