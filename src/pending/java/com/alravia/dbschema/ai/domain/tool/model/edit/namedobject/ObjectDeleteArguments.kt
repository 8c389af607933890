package com.alravia.dbschema.ai.domain.tool.model.edit.namedobject

import kotlinx.serialization.Serializable
import unnamed.Stable

/**
 * Deletes every listed object within one schema of one project.
 */
@Stable
@Serializable
data class ObjectDeleteArguments(
    val projectId: String,
    val schema: String,
    val objects: List<ObjectDeleteItem>
)
