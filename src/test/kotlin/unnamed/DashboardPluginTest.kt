/*
 * Builds a SQLite orders table and an HTML page under Plugins/Sqlite, opens a main window on a
 * Sqlite project connected to that file, and fires the plugin's item in the Model menu's plugins
 * submenu. The page's onDbReady runs one good and one bad query through db.query and writes both
 * results into its out div, which the test reads back from the WebView.
 */
package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager
import javafx.scene.control.MenuBar
import javafx.scene.web.WebView
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * An HTML plugin in `<home>/Plugins/Sqlite` is listed under Model > Dashboard Plugins; opened, its page reads the
 * window's SQLite connection through `window.db` (rows as JSON, a bad query as its error).
 */
class DashboardPluginTest {

    @Test
    fun `a dashboard plugin page queries the window's connection`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        val file = dir.resolve("shop.db")
        DriverManager.getConnection("jdbc:sqlite:$file").use { connection ->
            connection.createStatement().use {
                it.executeUpdate("create table orders (id integer primary key, city varchar(20), amount integer)")
                // Paris sums to 120 + 80 = 200 and Rome to 200, so the grouped query ordered by
                // city gives [["Paris",200],["Rome",200]].
                it.executeUpdate("insert into orders values (1, 'Paris', 120), (2, 'Rome', 200), (3, 'Paris', 80)")
            }
        }
        Files.createDirectories(dir.resolve("Plugins/Sqlite"))
        // The file name city-totals.html is listed as the menu item "City Totals".
        Files.writeString(dir.resolve("Plugins/Sqlite/city-totals.html"), """
            <div id="out"></div>
            <script>
            window.onDbReady = function () {
              var r = db.query('select city, sum(amount) as total from orders group by city order by city');
              var bad = db.query('select nosuch from orders');
              document.getElementById('out').textContent = JSON.stringify(r.rows) + ' | ' + bad.error;
            };
            </script>
            """.trimIndent())
        startFx()
        val workspace = assertNotNull(onFx { Workspace.openProject(Project("Shop", "Sqlite"), null) })
        onFx {
            workspace.connector = Connector("Shop", "Sqlite").apply { instance = file.toString() }
            val model = (workspace.root.lookup(".menu-bar") as MenuBar).menus.first { it.id == "modelMenu" }
            val plugins = model.items.first { it.id == "pluginsMenu" } as javafx.scene.control.Menu
            assertEquals(listOf("City Totals"), plugins.items.map { it.text })
            plugins.items.single().fire()
        }
        // waitFor polls until the script gives a string containing " | ", which appears only once
        // onDbReady has written both results; `|| {}` keeps the script from failing while the div
        // is not there yet.
        val text = waitFor {
            val page = workspace.root.lookupAll(".web-view").filterIsInstance<WebView>().firstOrNull()
            (page?.engine?.executeScript("(document.getElementById('out') || {}).textContent") as? String)?.takeIf { " | " in it }
        }
        assertTrue(text.startsWith("""[["Paris",200],["Rome",200]] | """), text)
        assertTrue("no such column: nosuch" in text, text)
        // Closes the window opened for the project at the end of the test.
        onFx { Workspace.close(workspace) }
    }
}
