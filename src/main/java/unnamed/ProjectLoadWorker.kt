/*
 * Runs the DialogHost work with empty success and failure callbacks, adding no action.
 */
package unnamed

import java.io.File
import javafx.scene.Scene

internal class ProjectLoadWorker(scene: Scene, schemaFile: File) : DialogHost(scene, schemaFile) {

    override fun succeeded() {
    }

    override fun failed() {
    }
}
