/*
 * Makes a SQLite file with one customer row, puts the driver jar in the home's drivers folder,
 * then runs four console scripts through one shared CommandOutput and checks the printed text
 * after each.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The console's settings cli.settings.replace_variables and cli.settings.ignore_errors, set with vset, as ConsoleShell
 * runs a script on a SQLite database: with replace_variables on, `&greeting` in a SELECT is the variable's value and
 * the row is found; off, it is not. A failed command ends the script; with ignore_errors on, the script goes on.
 */
class ConsoleVariablesTest {

    @Test
    fun `variables are replaced and errors ignored as the settings say`(@TempDir dir: Path) {
        // The home points at the temp folder, so the copied driver and the saved "shop" connection
        // land there.
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val file = dir.resolve("shop.db")
        DriverManager.getConnection("jdbc:sqlite:$file").use { connection ->
            connection.createStatement().use { statement ->
                statement.executeUpdate("CREATE TABLE customer(id integer primary key, name text)")
                statement.executeUpdate("CREATE TABLE orders(id integer primary key, customer_id integer)")
                statement.executeUpdate("INSERT INTO customer(name) VALUES ('Ann-Lee')")
            }
        }
        // The sqlite driver's jar is found from where org.sqlite.JDBC was loaded on the test class
        // path, and copied under the Sqlite driver path so the script's "connect shop" can load
        // it.
        val jar = Path.of(org.sqlite.JDBC::class.java.protectionDomain.codeSource.location.toURI())
        Files.copy(jar, Files.createDirectories(AppPaths.driverPath("Sqlite")).resolve(jar.fileName))
        val text = ByteArrayOutputStream()
        val output = CommandOutput(PrintStream(text, true), dir)
        // Each call clears the captured text first, so the checks after a run see only that
        // script's output; trimIndent strips the raw strings' indentation before ConsoleShell
        // reads the lines.
        fun run(script: String): Boolean {
            text.reset()
            return ConsoleShell.run(script.trimIndent().reader().buffered(), output, prompt = false)
        }

        assertTrue(run("""
            connection shop -d Sqlite -url jdbc:sqlite:$file
            connect shop
            vset greeting=Ann-Lee
            vset cli.settings.replace_variables=true
            select id, name from customer where name = '&greeting';
        """), text.toString())
        assertTrue("Ann-Lee" in text.toString(), text.toString())
        // The same query with replacement off compares name with the literal '&greeting', which
        // matches no row, so "Ann-Lee" is not printed.
        assertTrue(run("""
            vset cli.settings.replace_variables=false
            select id, name from customer where name = '&greeting';
        """), text.toString())
        assertFalse("Ann-Lee" in text.toString(), text.toString())

        // Without ignore_errors the failed select ends the script before "vset after=1", so run
        // gives false and no "Variable Set" line appears.
        assertFalse(run("""
            select * from no_such_table;
            vset after=1
        """), text.toString())
        assertFalse("Variable Set" in text.toString(), text.toString())
        assertTrue(run("""
            vset cli.settings.ignore_errors=true
            select * from no_such_table;
            vset after=1
        """), text.toString())
        assertTrue("Error" in text.toString() && "Variable Set" in text.toString(), text.toString())
        // Puts ignore_errors back to false once the checks are done.
        run("vset cli.settings.ignore_errors=false")
    }
}
