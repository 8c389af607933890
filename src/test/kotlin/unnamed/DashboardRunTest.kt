package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectLoader
import java.nio.file.Path
import java.sql.DriverManager
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.scene.control.Label
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A dashboard as the main window makes one (Model > New Dashboard) on a SQLite file: an SQL source added in its
 * pane runs with its `{{min}}` parameter bound from the dashboard's variable and shows the rows, a faulty query
 * shows the database's error, and the project file keeps the dashboard, its source and variable.
 */
class DashboardRunTest {

    @Test
    fun `a dashboard source runs with its parameter, shows an error for bad SQL and is saved and read back`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        val file = dir.resolve("shop.db")
        DriverManager.getConnection("jdbc:sqlite:$file").use { connection ->
            connection.createStatement().use {
                it.executeUpdate("create table customers (id integer primary key, city varchar(20))")
                it.executeUpdate("create table orders (id integer primary key, customer_id integer references customers (id), amount integer)")
                it.executeUpdate("insert into customers values (1, 'Paris'), (2, 'Rome')")
                it.executeUpdate("insert into orders values (1, 1, 120), (2, 1, 80), (3, 2, 200)")
            }
        }
        startFx()
        val workspace = assertNotNull(onFx { Workspace.openProject(Project("Shop", "Sqlite"), null) })
        val dashboard = onFx {
            workspace.connector = Connector("Shop", "Sqlite").apply { instance = file.toString() }
            workspace.newDashboard() // Model > New Dashboard
            workspace.diagram().dashboards.single()
        }
        createColumn(dashboard, "min", DataType2.INTEGER, "100", null, false, null)
        val sources = onFx { workspace.root.lookup("#dataSourcesPane") as DataSourcesPane }
        onFx { sources.addSqlSource() } // the add-source menu's "SQL source"
        Thread.sleep(1000) // the pane lays out its canvas on a later pulse, as it does when it shows

        val rows = run(workspace, "select c.city, o.amount from orders o join customers c on c.id = o.customer_id where o.amount > {{min}} order by o.id")
        assertEquals(listOf(listOf<Any?>("Paris", 120), listOf<Any?>("Rome", 200)), onFx { rows.model.items().map { it.toList() } })
        val failed = run(workspace, "select nosuch from orders")
        val status = onFx { failed.lookupAll(".label").map { (it as Label).text } }
        assertTrue(status.any { "no such column: nosuch" in it.orEmpty() }, status.toString())

        val project = dir.resolve("Shop.dbs").toFile()
        onFx { workspace.project().file = project; workspace.save() }
        val loader = ProjectLoader()
        project.inputStream().use { loader.parse(it) }
        val loaded = loader.project.diagrams.single().dashboards.single()
        assertEquals(dashboard.name, loaded.name)
        assertEquals(listOf("source_1" to "select nosuch from orders"), loaded.getAllDataSources().map { it.displayName to it.kind })
        assertEquals(listOf("min" to "100"), loaded.getStackField().map { it.name to it.defaultValue })
    }

    /** Types [sql] in the open source editor and fires its Run button's action; gives the result pane once it shows an outcome. */
    private fun run(workspace: Workspace, sql: String): SourceResultPane {
        val (results, running) = onFx {
            (workspace.root.lookup("#sqlEditor") as CodeEditor2).text = sql
            (workspace.root.lookup("#sourceEditor-source_1") as SourceEditorPane).execute()
            val pane = workspace.root.lookup("#resultStatus").parent.parent as SourceResultPane
            pane to (pane.lookup("#resultStatus") as Label).text // the status while the run goes on
        }
        repeat(300) {
            // The task runner shows a failed query's error in a dialog too: it is closed as the user does.
            onFx { Window.getWindows().mapNotNull { it.scene?.root as? DialogPane }.forEach { (it.lookupButton(ButtonType.OK) as? Button)?.fire() } }
            if (onFx { (results.lookup("#resultStatus") as Label).text } != running) return results
            Thread.sleep(100)
        }
        error("the run did not end")
    }
}
