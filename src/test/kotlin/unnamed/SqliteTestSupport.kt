package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager
import javafx.stage.Stage
import javafx.stage.Window

/**
 * A machine that never started (a new home and new preferences, where the licence state is kept: the code starts
 * its trial), connected as the welcome window's Connect flow connects: the SQLite file `dir/shop.db`, made with
 * [ddl], is read into a project that opens in a main window, which this returns.
 */
internal fun connectSqlite(dir: Path, vararg ddl: String): Workspace {
    System.setProperty("dbs_home", dir.toString())
    System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
    RunSession.start(dir.resolve("logs"))
    val file = dir.resolve("shop.db")
    DriverManager.getConnection("jdbc:sqlite:$file").use { connection ->
        connection.createStatement().use { statement -> ddl.forEach { statement.executeUpdate(it) } }
    }
    val jar = Path.of(org.sqlite.JDBC::class.java.protectionDomain.codeSource.location.toURI())
    Files.copy(jar, Files.createDirectories(AppPaths.driverPath("Sqlite")).resolve(jar.fileName))
    startFx()
    val welcome = onFx { WelcomeWindow(Stage(), null) }
    val dialog = onFx { ConnectionDialog(welcome, "Sqlite") }
    val connector = Connector("Shop", "Sqlite").apply { instance = file.toString() }
    ConnectSuccessTask(dialog, connector, false).run()
    val learn = ConnectorDialogs.createLearnTask(welcome, dialog.rx, connector)
    learn.run()
    val project = learn.get() as Project
    return waitFor { Window.getWindows().firstNotNullOfOrNull { (it.scene as? Workspace)?.takeIf { w -> w.project === project } } }
}
