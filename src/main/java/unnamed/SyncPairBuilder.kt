package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectLoader
import com.alravia.dbschema.schema.store.ProjectStore
import com.alravia.dbschema.sql.parser.DDLParser
import java.io.StringWriter

/**
 * Pairs [project] with what [script] makes of it: a copy of the project, written and read back
 * through the project file, takes the script's DDL, and the pair lists the differences between
 * the two for the synchronization window.
 */
class SyncPairBuilder(private val project: Project, private val script: String) {
    private var parser: DDLParser? = null
    private var pair: SyncPair? = null

    fun build(): SyncPair {
        val text = StringWriter().also { ProjectStore(project, it) }.toString()
        val changed = ProjectLoader().also { it.parse(text.byteInputStream()) }.project
        parser = DDLParser(changed).apply {
            splitAndParse(script)
            logUnparsedStatements()
            generateForeignKeys()
        }
        return SyncPair(project, changed).also { it.synchronize() }
    }

    /** The pair, built on the first call and kept. */
    fun syncPair(): SyncPair = pair ?: build().also { pair = it }

    /** A pair built anew, from the project as it stands now (after a synchronization merged into it). */
    fun resyncedPair(): SyncPair = build()

    /** The statements of the script that the last build could not read into the model. */
    fun unparsedStatements(): List<String> = syncPair().let { parser!!.getUnparsedStatements() }

    fun unparsedCount(): Int = unparsedStatements().size
}
