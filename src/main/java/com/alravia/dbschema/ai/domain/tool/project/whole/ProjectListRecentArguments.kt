package com.alravia.dbschema.ai.domain.tool.project.whole

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Holds no fields, so every instance encodes the same empty object.
 */
@AiToolModel
@Serializable
class ProjectListRecentArguments
