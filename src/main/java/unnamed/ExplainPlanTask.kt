/*
 * Runs an explain plan for one SQL text on a background thread, using the DBMS-specific
 * implementation chosen by the session's connection type, and commits afterwards. The plan or the
 * error is then shown on the FX thread. Success, failure and cancellation all end in finish(),
 * which marks the panel loaded and clears the editor's executing state.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import javafx.concurrent.Task

class ExplainPlanTask(
    private val session: QueryExecutor,
    private val sql: String,
    private val explainPanel: ExplainResultPane,
    private val editor: SqlEditor
) : Task<ExecutionPlan>(), Identifiable {
    override fun call(): ExecutionPlan = explainPlan2()

    protected fun explainPlan2(): ExecutionPlan {
        val rj = Dbms.get(session.connectionType()).explainPlan(session, sql)
        // The commit follows the explain so that no transaction stays open; if explaining throws,
        // this commit is skipped.
        session.commit()
        return rj
    }

    override fun succeeded() {
        explainPanel.showSuccess()
        explainPanel.showPlan(this.value)
        editor.actions().refreshFlags()
        finish()
    }

    override fun failed() {
        val exception = this.exception
        val connector = session.connector()
        explainPanel.logError(connector.getPlainMessageAndAdvice(exception), exception)
        editor.actions().refreshFlags()
        finish()
    }

    override fun cancelled() {
        session.logMessage("Explain plan cancelled")
        finish()
    }

    fun finish() {
        explainPanel.setLoaded(true)
        editor.setExecuting(false)
        editor.actions().refreshFlags()
    }
}
