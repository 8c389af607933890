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

    fun build(): SyncPair {
        val text = StringWriter().also { ProjectStore(project, it) }.toString()
        val changed = ProjectLoader().also { it.parse(text.byteInputStream()) }.project
        DDLParser(changed).apply {
            splitAndParse(script)
            logUnparsedStatements()
            generateForeignKeys()
        }
        return SyncPair(project, changed).also { it.synchronize() }
    }
}
