/*
 * Serializable reply holding one string, the file reported for a saved project.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ProjectSaveResult(
    val file: String,
)
