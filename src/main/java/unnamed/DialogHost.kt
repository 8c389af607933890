package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectLoader

import java.io.File

import javafx.concurrent.Task
import javafx.scene.Scene
import javafx.scene.control.Alert

/**
 * Reads a project file in the background, then opens it in a [Workspace] owned by [scene]'s
 * window. Subclasses act on the opened window through [onWorkspace] or [showTutorial].
 */
open class DialogHost(private val scene: Scene, private val file: File?) : Task<ProjectLoader>() {

    override fun call(): ProjectLoader {
        val source = file ?: error("no project file was given")
        updateMessage("Loading ${source.name}...")
        val loader = ProjectLoader()
        // A file the parser cannot read is named with where it breaks, and its backup if one was kept.
        try { source.inputStream().use { loader.parse(it) } } catch (e: org.xml.sax.SAXParseException) { throw XmlFileParseException(source, e) }
        loader.project.file = source
        return loader
    }

    /** Opens the loaded project, which the welcome window's recent projects then list; the license gate of [Workspace.openProject] may refuse it. */
    override fun succeeded() {
        Workspace.openProject(value.project, scene.window)?.let { AiSettings.projects.add(value.project.file, value.project.dbId); onWorkspace(it) }
    }

    /** Shows the failure, with a button that writes to support about it. */
    override fun failed() {
        Workspace.getLogger().error(exception) { "Cannot open the project file $file" }
        val support = DialogCallback(this)
        AlertBuilder(Alert.AlertType.ERROR).withOwner(scene).withTitle("Error").withMessage(exception.localizedMessage)
            .withErrorDetails(exception).withButton("Support") { support.call(it) }.show()
    }

    /** Called with the window opened on the project; shows the tutorial in it. */
    open fun onWorkspace(workspace: Workspace) = showTutorial(workspace)

    /** Shows the quick tour in the new window to a user who has not seen it. */
    open fun showTutorial(workspace: Workspace) {
        // The first window of a run is initialized here, so StartupTask does not show the tour again.
        if (Workspace.isInitialized()) QuickTourTrigger.showIfEligible(workspace, false) else workspace.initialize()
    }

    companion object {
        @JvmStatic
        fun getScene(host: DialogHost): Scene = host.scene
    }
}
