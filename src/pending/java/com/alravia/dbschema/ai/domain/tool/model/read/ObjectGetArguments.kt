package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Fetches several named objects at once, all from the single schema given.
 */
@Serializable
data class ObjectGetArguments(
    val projectId: String,
    /** One schema per call. */
    val schema: String,
    /** The objects to fetch, each given by its kind and name. */
    val objects: List<ObjectGetItem>,
)
