package com.alravia.dbschema.ai.domain.tool.model.edit.namedobject

import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import kotlinx.serialization.Serializable
import unnamed.Stable

/**
 * Identifies one object to delete by kind and name; table defaults to null when omitted.
 */
@Stable
@Serializable
data class ObjectDeleteItem(
    val kind: ModelObjectKind,
    val name: String,
    val table: String? = null,
)
