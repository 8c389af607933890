/*
 * Holds the arguments for running model checks: the project to check, an optional choice of check
 * ids, and paging by offset and limit.
 */
package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Only projectId is required, so a call that gives nothing else has a null checks list, offset 0
 * and limit 100.
 */
@AiToolModel
@Serializable
internal data class ModelCheckRunArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("Check ids, such as no-pk")
    val checks: List<String>? = null,
    val offset: Int = 0,
    @AiToolDescription("Max findings; capped at 500")
    val limit: Int = 100,
)
