package unnamed

import com.alravia.dbschema.schema.Column

/**
 * Whether two column lists hold the same columns, in any order (as a key over the same columns).
 */
internal object ColumnSetMatcher {
    fun matches(first: List<Column>, second: List<Column>): Boolean =
        first.size == second.size && first.containsAll(second)
}
