package unnamed

import com.alravia.dbschema.schema.RelationCardinality

import kotlin.jvm.JvmStatic

object CardinalityResolver {

    /**
     * Returns the relationship cardinality for the given bitmask.
     * Falls back to [RelationCardinality.Range] when no known mask matches.
     */
    @JvmStatic
    fun fromMask(mask: Int): RelationCardinality {
        // Only bits 24-27 decide the cardinality; other bits are ignored.
        val masked = mask and 0xf000000
        return when (masked) {
            RelationCardinality.ZeroMore.mask -> RelationCardinality.ZeroMore
            RelationCardinality.OneMore.mask -> RelationCardinality.OneMore
            RelationCardinality.ZeroOne.mask -> RelationCardinality.ZeroOne
            RelationCardinality.One.mask -> RelationCardinality.One
            RelationCardinality.Arrow.mask -> RelationCardinality.Arrow
            else -> RelationCardinality.Range
        }
    }
}
