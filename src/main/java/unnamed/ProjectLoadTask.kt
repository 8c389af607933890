/*
 * Runs a project comparison in the background. call posts the message, gets the selection from
 * supplier and compares it with project. succeeded hands the selection and result to onSuccess;
 * failed logs the exception and forwards it to onFailure.
 */
package unnamed

import com.alravia.dbschema.schema.Project

import javafx.concurrent.Task

import org.apache.logging.log4j.LogManager

class ProjectLoadTask(
    private val project: Project,
    private val message: String,
    private val supplier: () -> ProjectSelection,
    private val onSuccess: (ProjectSelection, SyncResult) -> Unit,
    private val onFailure: (Throwable) -> Unit,
) : Task<Unit>() {

    /**
     * Assigned in loadData and read by succeeded, which JavaFX runs only after call returns
     * normally.
     */
    private lateinit var selection: ProjectSelection

    private lateinit var result: SyncResult

    public override fun call() {
        loadData()
    }

    private fun loadData() {
        updateMessage(message)
        selection = supplier()
        result = compareProjects(project, selection.project)
    }

    override fun succeeded() {
        onSuccess(selection, result)
    }

    override fun failed() {
        LOG.error(exception)
        onFailure(exception)
    }

    private companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf<Companion>()))
    }
}
