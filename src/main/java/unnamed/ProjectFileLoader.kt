package unnamed

import com.alravia.dbschema.schema.store.ProjectLoader
import java.io.File
import javafx.scene.Scene

/**
 * Runs the project load task for the given file on the calling thread and returns its result.
 * @param scene      the scene passed to the load task
 * @param schemaFile The file to be processed
 */
fun loadProject(scene: Scene, schemaFile: File): ProjectLoader {
    // run() executes the task synchronously on this thread, so get() returns without waiting.
    val worker = ProjectLoadWorker(scene, schemaFile)
    worker.run()
    return worker.get()
}
