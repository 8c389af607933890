package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectStore
import java.nio.file.Path
import javafx.application.Platform
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import org.eclipse.jgit.api.Git
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Model → Git, branch menu → New Branch...: the Git dialog's CreateBranchTask creates the branch, checks it out, and
 * the reload shows it as the current branch.
 */
class GitBranchTest {

    @Test
    fun `the Git dialog creates a branch and checks it out`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString()) // a new machine: the trial runs
        RunSession.start(dir.resolve("logs"))
        val repo = dir.resolve("repo").toFile()
        val file = repo.resolve("Shop.dbs")
        val project = Project("Shop", "PostgreSQL")
        Git.init().setDirectory(repo).setInitialBranch("main").call().use { git ->
            file.bufferedWriter(Charsets.UTF_8).use { ProjectStore(project, it) }
            git.add().addFilepattern("Shop.dbs").call()
            git.commit().setMessage("Shop model").setAuthor("Ada", "ada@example.org").setCommitter("Ada", "ada@example.org").call()
        }
        project.file = file
        startFx()
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) })

        Platform.runLater { workspace.git() } // Model → Git...
        val pane = waitFor { Window.getWindows().firstNotNullOfOrNull { window -> window.scene?.root?.lookupAll(".tree-view")?.firstNotNullOfOrNull { (it as? BranchTreeView)?.owner } } }
        waitFor { pane.branchButton.items.firstOrNull { it.id == "gitBranch" } } // the branch menu is filled
        onFx { pane.rx.runTask(CreateBranchTask(pane, "feature")) } // what New Branch... runs with the name typed

        waitFor { pane.branchButton.text.takeIf { it == "Branch: feature" } }
        Git.open(repo).use { git -> assertEquals("feature", git.repository.branch) }
    }
}
