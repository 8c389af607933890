package unnamed

import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.RelationCardinality
import com.alravia.dbschema.schema.RelationType

/**
 * A foreign key's logical-relation settings — relation type, mandatory-ness,
 * cardinality and the logical range — applied as one.
 */
class ForeignKeyRelation(
    private val relationType: RelationType,
    private val logicalMandatory: Boolean,
    private val relationCardinality: RelationCardinality,
    private val logicalRangeFrom: Int?,
    private val logicalRangeTo: Int?,
) {
    /** Stamps the settings onto [key]; a range bound that is null is left as it is. */
    fun applyTo(key: ForeignKey) {
        // Type, mandatory-ness and cardinality are always overwritten, even when the value is
        // unchanged.
        key.relationType = relationType
        key.isLogicalMandatory = logicalMandatory
        key.relationCardinality = relationCardinality
        // A null bound means "keep"; it never clears an existing range bound.
        logicalRangeFrom?.let { key.logicalRangeFrom = it }
        logicalRangeTo?.let { key.logicalRangeTo = it }
    }
}
