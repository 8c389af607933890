/*
 * Chooses between running the sample-download action directly and building a background task for
 * an import-dialog item. createTask resolves the project through sampleProjectChecker. A sample
 * project whose dbId is "Sqlite" runs downloadBuiltInSampleProjectAction at once and returns null.
 * Any other project gets the task from taskFactory, which receives that same action.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.ProjectType
import javafx.concurrent.Task

/**
 * Creates project background tasks and intercepts the built-in sample project.
 */
class ProjectTaskLauncher(
    private val sampleProjectChecker: (Any?) -> Project,
    private val taskFactory: (((Any?) -> Unit) -> Task<*>?),
    private val downloadBuiltInSampleProjectAction: ((Any?) -> Unit),
) {

    fun createTask(importDialogAdapter: Any?): Task<*>? {
        val clickedProject = sampleProjectChecker(importDialogAdapter)
        if (clickedProject.type == ProjectType.sample && clickedProject.dbId == "Sqlite") {
            downloadBuiltInSampleProjectAction(importDialogAdapter)
            return null
        }
        return taskFactory(downloadBuiltInSampleProjectAction)
    }
}
