package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

/**
 * Analysis result for one routine, trigger or script.
 */
/** What the flow diagram reads of a routine, trigger or script. */
typealias TableAccessResult = RoutineSource

class RoutineSource(
    val tables: List<TableContext>,
    val issues: List<AccessIssue>,
    val statementCount: Int,
    /** The table a trigger is attached to. */
    val owningTable: AbstractTable?,
    /** Aliases found by the trigger parser. */
    val referencedNames: List<String>
) {
    companion object {
        /**
         * A single shared empty instance is returned by empty().
         */
        private val EMPTY: RoutineSource = RoutineSource(listOf(), listOf(), 0, null, listOf())

        fun empty(): RoutineSource {
            return EMPTY
        }
    }
}
