package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Fetches several named objects at once, all from the single schema given.
 */
@AiToolModel
@Serializable
data class ObjectGetArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    /** One schema per call. */
    @AiToolDescription("Name, or catalog.name where two catalogs hold the name")
    val schema: String,
    /** The objects to fetch, each given by its kind and name. */
    @AiToolDescription("One or more; at most 100")
    val objects: List<ObjectGetItem>,
)
