package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Carries no fields, so it encodes as an empty object.
 */
@AiToolModel
@Serializable
class ModelCheckListArguments
