package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/** A model object identified by its kind and name. */
@AiToolModel
@Serializable
data class ObjectGetItem(val kind: ModelObjectKind, val name: String)
