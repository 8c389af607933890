/*
 * A window-modal check section keyed "table" that wraps the current result's issues for one table
 * in a single-schema ValidationResult. It is empty when there is no result or no issues.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import javafx.stage.Modality

internal class TableGate(
    val source: ModelCheckRunner,
    private val table: AbstractTable,
) : CheckSection() {
    override val key = "table"
    override val modality = Modality.WINDOW_MODAL
    /**
     * Recomputed on every read, so it follows whatever source.currentResult holds at that moment.
     */
    override val children: List<Any>
        get() = source.currentResult
            ?.issuesFor(table)
            ?.let { listOf(ValidationResult(listOf(SchemaResult(table.schema, it, 0)))) }
            .orEmpty()
}
