package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/**
 * Carries no fields, so it encodes as an empty object.
 */
@Serializable
class ModelCheckListArguments
