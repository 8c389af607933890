package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectStore
import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import org.eclipse.jgit.api.Git
import org.eclipse.jgit.treewalk.TreeWalk
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Model → Git on a project saved in a Git repository: the Git dialog (GitPane) lists the model file among the
 * changes; checked, with a message and an author, the Commit button's task (CommitTask) commits it to the repository.
 */
class GitCommitTest {

    @Test
    fun `the Git dialog commits a saved project file with its message`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString()) // a new machine: the trial runs
        RunSession.start(dir.resolve("logs"))
        val repo = dir.resolve("repo").toFile()
        Git.init().setDirectory(repo).setInitialBranch("main").call().close()
        val file = repo.resolve("Shop.dbs")
        val project = Project("Shop", "PostgreSQL")
        project.createSchema("public").createTable("customer").createColumn("id", "integer")
        file.bufferedWriter(Charsets.UTF_8).use { ProjectStore(project, it) }
        project.file = file
        startFx()
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) })

        Platform.runLater { workspace.git() } // Model → Git...; the dialog waits for its close
        val pane = waitFor { Window.getWindows().firstNotNullOfOrNull { window -> window.scene?.root?.lookupAll(".tree-view")?.firstNotNullOfOrNull { (it as? BranchTreeView)?.owner } } }
        val change = waitFor { pane.changesTree.root.children.map { it.value }.firstOrNull { it?.path?.value == "Shop.dbs" } }
        onFx {
            change.resolved = true // its check box
            pane.commitMessageArea.text = "Add the Shop model"
            pane.authorNameField.text = "Ada"
            pane.authorEmailField.text = "ada@example.org"
            pane.rx.runTask(pane.gitCommit()) // the Commit button
        }
        val done = waitFor { Window.getWindows().firstNotNullOfOrNull { (it.scene?.root as? DialogPane)?.takeIf { p -> p.contentText == "Commit done" } } }
        onFx { (done.lookupButton(ButtonType.OK) as javafx.scene.control.Button).fire() }

        Git.open(repo).use { git ->
            val commit = git.log().call().first()
            assertEquals("Add the Shop model", commit.fullMessage)
            assertEquals("Ada", commit.authorIdent.name)
            val entry = TreeWalk.forPath(git.repository, "Shop.dbs", commit.tree)
            assertNotNull(entry, "the commit holds the project file")
            assertEquals(file.readText(), String(git.repository.open(entry.getObjectId(0)).bytes))
        }
    }
}
