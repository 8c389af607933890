package com.alravia.dbschema.ai.domain.tool.model.read

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Single constant, so any encoded value decodes to DEFINITION or fails.
 */
@AiToolModel
@Serializable
enum class MatchedIn {
    DEFINITION
}
