/*
 * Names a connection of an open project by the id the tools accept and its display name.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Neither property has a default, so both must be present.
 */
@AiToolModel
@Serializable
data class ProjectConnection(
    @AiToolDescription("The id that the tools take as connectionId")
    val id: String,
    val name: String
)
