package unnamed

import com.alravia.dbschema.schema.store.ProjectLoader

import java.io.File

import javafx.scene.Scene

/**
 * Function value over loadProject (ProjectFileLoader.kt); the Scene and File pass straight
 * through and the loader it returns comes back unchanged.
 */
object ProjectLoadRef : (Scene, File) -> ProjectLoader  {
    fun loadProjectSilently2(scene: Scene, file: File): ProjectLoader = loadProject(scene, file)
    override fun invoke(p1: Scene, p2: File): ProjectLoader =loadProjectSilently2(p1, p2)
}
