package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project

/**
 * Which model units stand apart from the database: a unit is virtual when it, or a unit above it, is
 * marked virtual; such units get no statements from a synchronization and editing them needs no
 * database. It also gives the comment text that statements write, and narrows an imported model to
 * the selected units.
 */
class TreeUnitFilter {

    fun isExcluded(unit: TreeUnit?): Boolean = Companion.isExcluded(unit)

    fun accepts(unit: TreeUnit): Boolean = Companion.isVirtual(unit)

    fun comment(unit: AbstractUnit): String? = CommentFormatter.commentText(unit)

    fun commentEscaped(unit: AbstractUnit): String? = CommentFormatter.escapedCommentText(unit)

    fun text(unit: AbstractUnit): String? = comment(unit)

    fun escaped(unit: AbstractUnit): String? = commentEscaped(unit)

    companion object {
        @JvmStatic
        val instance = TreeUnitFilter()

        val commentFilter: TreeUnitFilter get() = instance

        @JvmStatic
        fun isVirtual(unit: TreeUnit): Boolean = generateSequence(unit) { it.parent }.any { it.isVirtual }

        fun isExcluded(unit: TreeUnit?): Boolean = unit != null && isVirtual(unit)

        @JvmStatic
        fun isFiltered(unit: TreeUnit?): Boolean = isExcluded(unit)

        fun accepts(unit: TreeUnit): Boolean = isVirtual(unit)

        @JvmStatic
        fun matches(unit: TreeUnit): Boolean = isVirtual(unit)

        operator fun contains(unit: TreeUnit): Boolean = isVirtual(unit)

        @JvmStatic
        fun formatComment(unit: AbstractUnit): String? = CommentFormatter.commentText(unit)

        @JvmStatic
        fun formatCommentEscaped(unit: AbstractUnit): String? = CommentFormatter.escapedCommentText(unit)

        /** Keeps in the project only the schemas with a selected unit, and in them only the selected tables and views. */
        @JvmStatic
        fun filter(project: Project, selection: TreeSelection) {
            project.schemas.removeIf { !selection.hasSelectedChildren(it) }
            for (schema in project.schemas) {
                schema.tables.removeIf { !selection.isSelected(it) }
                schema.views.removeIf { !selection.isSelected(it) }
                schema.materializedViews.removeIf { !selection.isSelected(it) }
            }
        }

        /** Keeps under this project only the schemas, tables and views among [units]. */
        fun Project.filterUnits(units: Collection<TreeUnit>) {
            filter(this, TreeSelection(units))
        }

        /** Keeps under this project only the schemas, tables and views that [selection] chooses. */
        fun Project.filterUnits(selection: TreeSelection) {
            filter(this, selection)
        }
    }
}
