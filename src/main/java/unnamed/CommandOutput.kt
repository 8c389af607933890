package unnamed

import com.alravia.dbschema.schema.Connector
import java.io.PrintStream
import java.io.PrintWriter
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Where a console command writes: its lines go to [out], and while a spool file is open
 * ([createFile]) to that file too. Relative file names are taken from [directory].
 */
class CommandOutput(
    private val out: PrintStream = System.out,
    private val directory: Path = Paths.get("").toAbsolutePath(),
) {
    private var spool: PrintWriter? = null

    /** False once a command reports that it failed; [resetOutput] sets it back. */
    var success: Boolean = true

    /** The connector the running command works on, as the last [selectConnector] set it. */
    var connector: Connector? = null
        private set

    /** While on, each command entered is printed before it runs ("echo on|off"). */
    var echo: Boolean = false

    /** The commands entered in this console, oldest first ("history"). */
    val history: MutableList<String> = ArrayList()

    /** Takes a command line entered in the console: kept in the history, and printed while echo is on. */
    fun commandEntered(command: String) {
        history += command
        if (echo) println(command)
    }

    fun directory(): Path = directory

    fun printStream(): PrintStream = out

    fun println(text: String) {
        out.println(text)
        spool?.let {
            it.println(text)
            it.flush()
        }
    }

    /** Writes one line; with [args] the text is a format pattern. */
    fun print(text: String, vararg args: Any?) {
        println(if (args.isEmpty()) text else String.format(text, *args))
    }

    fun newLine() {
        println("")
    }

    fun showUsage(text: String) {
        println(text)
    }

    fun showMessage(text: String) {
        println(text)
    }

    /** Starts a new command: its outcome counts as a success until it says otherwise. */
    fun resetOutput() {
        success = true
    }

    fun clear() {
        resetOutput()
    }

    /** Marks the connector the next lines come from; with several connected, each gets a header line. */
    fun selectConnector(connector: Connector) {
        this.connector = connector
        if (ConnectorRegistry.getConnectors().size > 1) {
            println("-- ${connector.getName()}")
        }
    }

    /**
     * Spools the following lines to the file [name] as well; null closes the spool file.
     * Answers false when the file cannot be created.
     */
    fun createFile(name: String?): Boolean {
        spool?.close()
        spool = null
        if (name == null) return true
        return try {
            val file = directory.resolve(name)
            file.parent?.let { Files.createDirectories(it) }
            spool = PrintWriter(Files.newBufferedWriter(file))
            true
        } catch (e: Exception) {
            false
        }
    }
}
