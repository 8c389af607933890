package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.schema.RelationType
import kotlinx.serialization.Serializable

/**
 * Serialized relation type; each constant wraps the schema RelationType it stands for, returned by
 * getRelationType.
 */
@AiToolModel
@Serializable
enum class LogicalRelationType(val relationType: RelationType) {
    IDENTIFYING(RelationType.Identifying),
    NON_IDENTIFYING(RelationType.NonIdentifying),
    MANY_TO_MANY(RelationType.ManyToMany)
}
