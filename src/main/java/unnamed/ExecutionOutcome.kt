package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import javafx.scene.Node

/**
 * One query or script run of a SQL editor: the pane its result shows in, and the outcome of each
 * statement as the run reports it.
 *
 * @param resultNode the result pane the run writes to
 * @param isScript whether the run is Run Script, else a single query
 */
class ExecutionOutcome(val resultNode: Node, val isScript: Boolean) {
    // Reported from the tasks, read by the tools: a list safe to read while a run reports.
    private val reported = CopyOnWriteArrayList<StatementOutcome>()

    /** The statements reported so far, in the order they ran. */
    val statements: List<StatementOutcome> get() = reported.toList()

    fun report(outcome: StatementOutcome) {
        reported += outcome
    }
}
