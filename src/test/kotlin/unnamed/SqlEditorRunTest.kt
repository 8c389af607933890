package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import java.sql.DriverManager
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The SQL editor's run action (the Run button's action, executeQuery, whose task the editor's runner starts) in
 * the main window of a project on a SQLite file: a SELECT fills the result pane's model with the rows read, and a
 * faulty statement shows the database's own error in its result pane.
 */
class SqlEditorRunTest {

    @Test
    fun `the SQL editor runs a SELECT into its result grid and shows the database's error`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString()) // a new machine: the trial runs
        RunSession.start(dir.resolve("logs"))
        val file = dir.resolve("shop.db")
        DriverManager.getConnection("jdbc:sqlite:$file").use { connection ->
            connection.createStatement().use {
                it.executeUpdate("create table customer (id integer primary key, name varchar(100))")
                it.executeUpdate("create table orders (id integer primary key, customer_id integer references customer (id))")
                it.executeUpdate("insert into customer values (1, 'Ada'), (2, 'Alan'), (3, 'Grace')")
            }
        }
        startFx()
        val workspace = assertNotNull(onFx { Workspace.openProject(Project("Shop", "Sqlite"), null) })
        val editor = onFx {
            workspace.connector = Connector("Shop", "Sqlite").apply { instance = file.toString() }
            workspace.newSqlEditor() // Model > New SQL Editor
            workspace.selectedSqlEditor()!!
        }

        val rows = run(editor, "select id, name from customer order by id")
        assertEquals(listOf("id", "name"), rows.model.columns.map { it.name })
        assertEquals(listOf(listOf<Any?>(1, "Ada"), listOf<Any?>(2, "Alan"), listOf<Any?>(3, "Grace")),
            rows.model.items().map { row -> List(2) { row.getValue(it) } })

        val failed = run(editor, "select nosuch from customer")
        val status = onFx { failed.lookupAll(".label").map { (it as javafx.scene.control.Label).text } }
        assertTrue(status.any { "no such column: nosuch" in it.orEmpty() }, status.toString())
        assertTrue(onFx { failed.model.items().isEmpty() })
    }

    /** Types [sql] and fires the Run action as its button does; gives the result pane once the run has ended. */
    private fun run(editor: SqlEditor, sql: String): ResultPane {
        val pane = onFx {
            editor.editor.text = sql
            editor.dialogs().run("executeQuery")
            editor.selectedResult as ResultPane
        }
        repeat(300) {
            // The runner shows a failed task's error in a dialog too: it is closed as the user does.
            onFx { Window.getWindows().mapNotNull { it.scene?.root as? DialogPane }.forEach { (it.lookupButton(ButtonType.OK) as? javafx.scene.control.Button)?.fire() } }
            if (onFx { editor.lastExecution?.statements?.isNotEmpty() == true && !SqlEditor.runningTasks(editor).containsKey(pane) }) return pane
            Thread.sleep(100)
        }
        error("the run did not end")
    }
}
