/*
 * Drives the file explorer against a real Git working tree made with JGit. One committed notes
 * file is edited afterwards so it shows as changed, and a project saved beside it is opened in a
 * workspace. Every UI step runs through onFx or Platform.runLater, and each result is awaited with
 * waitFor because windows and rows appear on the FX thread some time later. The test saves a
 * version through the context menu and the save dialog, checks the new commit in the repository,
 * then opens the version history and waits until both commits of the file are listed.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectStore
import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.scene.control.TableView
import javafx.scene.control.TextArea
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.eclipse.jgit.api.Git
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * File → Project Files on a project saved in a Git working tree: the explorer lists the folder; Save Version
 * (LoadVersionTask, the save dialog CommitDialog) commits the changed file with its message, and Version History
 * (VersionHistoryDialog, VersionHistoryTask) lists both versions of it.
 */
class FileExplorerVersionTest {

    @Test
    fun `the file explorer saves a version and lists the versions of a file`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString()) // a new machine: the trial runs
        RunSession.start(dir.resolve("logs"))
        val repo = dir.resolve("repo").toFile()
        val notes = repo.resolve("notes.md")
        // This first commit gives the Last Version column its author and the history its first
        // entry.
        Git.init().setDirectory(repo).setInitialBranch("main").call().use { git ->
            notes.parentFile.mkdirs()
            notes.writeText("# Notes\n")
            git.add().addFilepattern("notes.md").call()
            git.commit().setMessage("First notes").setAuthor("Ada", "ada@example.org").setCommitter("Ada", "ada@example.org").call()
        }
        // Appending after the commit makes the working copy differ from it, which is what the
        // CHANGED status below expects.
        notes.appendText("More\n")
        val project = Project("Shop", "PostgreSQL")
        val file = repo.resolve("Shop.dbs")
        // The model file is written inside the repository, so the explorer opened for this project
        // lists the repository folder.
        file.bufferedWriter(Charsets.UTF_8).use { ProjectStore(project, it) }
        project.file = file
        startFx()
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) })

        Platform.runLater { workspace.fileExplorer() } // File → Project Files...
        // the explorer's table of the folder, once notes.md is listed
        @Suppress("UNCHECKED_CAST")
        val table = waitFor {
            // Every open window is searched, since nothing here holds the explorer's stage; the
            // cast is unchecked, hence the suppression above.
            Window.getWindows().firstNotNullOfOrNull { window ->
                (window.scene?.root?.lookupAll(".table-view")?.firstOrNull { (it as TableView<*>).items.any { row -> (row as? ObservableItem)?.item?.name == "notes.md" } }) as TableView<ObservableItem>?
            }
        }
        assertEquals(FileChangeStatus.CHANGED, onFx { table.items.first { it.item.name == "notes.md" }.property.get()?.status }, "the Status column's value")
        assertEquals("Ada", onFx { table.items.first { it.item.name == "notes.md" }.property.get()?.commit?.author }, "the Last Version column's value")
        // The repository's own .git folder lies in the same folder, so this is where hiding it
        // shows.
        assertTrue(onFx { table.items.none { it.item.name == ".git" } }, "hidden files are not listed")
        onFx {
            table.selectionModel.select(table.items.first { it.item.name == "notes.md" })
            table.contextMenu.items.first { it.id == "saveVersion" }.fire()
        }
        val save = waitFor { dialogWith<TextArea>("changeMessage") }
        onFx {
            (save.lookup("#changeMessage") as TextArea).text = "More notes"
            (save.lookup("#authorName") as javafx.scene.control.TextField).text = "Ada"
            (save.lookup("#authorEmail") as javafx.scene.control.TextField).text = "ada@example.org"
            (save.lookupButton(ButtonType.OK) as Button).fire()
        }
        // The save counts as done only once its confirmation dialog shows; that dialog is closed
        // before the repository is read.
        val saved = waitFor { Window.getWindows().firstNotNullOfOrNull { (it.scene?.root as? DialogPane)?.takeIf { p -> p.contentText == "The version was saved." } } }
        onFx { (saved.lookupButton(ButtonType.OK) as Button).fire() }
        // The log lists the newest commit first, so the first entry must be the version just
        // saved.
        Git.open(repo).use { git -> assertEquals("More notes", git.log().call().first().fullMessage) }

        val notesRow = waitFor { table.items.firstOrNull { it.item.name == "notes.md" } } // listed again after the save
        Platform.runLater { table.selectionModel.select(notesRow); table.contextMenu.items.first { it.id == "versionHistory" }.fire() } // the dialog waits for its close
        val history = waitFor { dialogWith<TableView<*>>("versionHistory") }
        // The list may fill after the dialog opens, so the wait lasts until it holds exactly two
        // rows.
        val versions = waitFor { (history.lookup("#versionHistory") as TableView<*>).items.takeIf { it.size == 2 } }
        assertTrue(versions.size == 2, "both versions of notes.md are listed")
    }

    /**
     * Finds an open dialog that holds a node with the given id of type T; T is reified so the `is
     * T` check works at run time.
     */
    private inline fun <reified T> dialogWith(id: String): DialogPane? =
        Window.getWindows().firstNotNullOfOrNull { (it.scene?.root as? DialogPane)?.takeIf { p -> p.lookup("#$id") is T } }
}
