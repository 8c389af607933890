/*
 * Finds, closes and refreshes Workspace scenes across open windows, and opens projects as new
 * Workspaces, delegating active state, level and the watch service to Workspace. The focus lookup
 * returns the focused, showing Workspace, or else the last showing one in window-list order.
 * Opening a project first asks LogicalDesignGate: a logical-design project records a trial feature
 * use, and a refused project shows a license dialog and yields null.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.WatchService
import java.time.Clock
import javafx.stage.Stage
import javafx.stage.Window

object WindowSceneManager {

    fun isActive(): Boolean = Workspace.active
    var level: Int
        get() = Workspace.level
        set(value) { Workspace.level = value }

    private val watchService: WatchService get() = Workspace.watchService.value

    fun findFocusedScene(): Workspace? {
        var mostRecentActive: Workspace? = null
        for (window in Stage.getWindows()) {
            if (window is Stage) {
                val scene = window.scene
                if (scene is Workspace && window.isShowing) {
                    if (window.isFocused) {
                        return scene
                    }
                    mostRecentActive = scene
                }
            }
        }
        return mostRecentActive
    }

    fun closeFocused() {
        findFocusedScene()?.also { Workspace.close(it) }
    }

    fun refreshAll() {
        // Loops over a copied list, so windows opening or closing during a refresh do not alter
        // the iteration.
        for (window in Window.getWindows().toList()) {
            (window.scene as? Workspace)?.also { Workspace.refresh(it) }
        }
    }

    fun openProject(project: Project, parentWindow: Window?): Workspace? {
        if (LogicalDesignGate.canUseProject(project)) {
            if (LogicalDesignGate.isLogicalDesign(project)) {
                LicenseManager.trialStateStore.recordFeatureUse(Feature.LOGICAL_DESIGN, LicenseFacade.state)
            }
            return Workspace(project, Clock.systemDefaultZone())
        }
        LicenseDialog(parentWindow, LicenseEdition.ARCHITECT, Feature.LOGICAL_DESIGN).showDialog()
        return null
    }

    private fun withIndexSuffix(base: String, index: Int): String {
        return if (index == 1) base else "$base-$index"
    }

    private fun incrementInt(index: Int): Int = index + 1

    private fun nextUniqueId(base: String): String {
        val used = Window.getWindows().mapNotNull { it.scene?.root?.id }.toSet()
        // Tries base, base-2, base-3 and so on, returning the first id no window root uses; if
        // base is taken, the result is base-2.
        return generateSequence(1, ::incrementInt).map { withIndexSuffix(base, it) }.first { it !in used }
    }
}
