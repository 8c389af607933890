package com.alravia.dbschema.ai.domain.tool.model.edit.rule

import com.alravia.dbschema.ai.tool.schema.AiToolModel
import com.alravia.dbschema.schema.RelationCardinality
import kotlinx.serialization.Serializable

/**
 * Serialized cardinality of a logical relation; each constant wraps one RelationCardinality, read
 * through getCardinality.
 */
@AiToolModel
@Serializable
enum class LogicalCardinality(val cardinality: RelationCardinality) {
    ZERO_OR_MORE(RelationCardinality.ZeroMore),
    ZERO_OR_ONE(RelationCardinality.ZeroOne),
    ONE_OR_MORE(RelationCardinality.OneMore),
    ONE(RelationCardinality.One),
    /**
     * RANGE maps to the schema's Range cardinality and is serialized by name like the other
     * constants.
     */
    RANGE(RelationCardinality.Range)
}
