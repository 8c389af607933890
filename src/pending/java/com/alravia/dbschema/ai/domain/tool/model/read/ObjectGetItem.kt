package com.alravia.dbschema.ai.domain.tool.model.read

import kotlinx.serialization.Serializable

/** A model object identified by its kind and name. */
@Serializable
data class ObjectGetItem(val kind: ModelObjectKind, val name: String)
