/*
 * Tree folder whose SqlNode children come from a query that runs only on demand. It starts with a
 * single placeholder node. create hands out a LoadFolderTask while that placeholder is still
 * present. The task's success clears the folder, which makes isLoaded true, so later create calls
 * return null. serverFolder builds the set of such folders from the database kind's settings.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Folder
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.ServerFolder
import com.alravia.dbschema.sys.util.StringHelper
import javafx.concurrent.Task
import javafx.util.Callback

class QueryFolder(
    private val serverFolder: ServerFolder,
    name: String,
    query: String
) : Folder<SqlNode>(
    StringHelper.toPlural(name), name, serverFolder, SqlNode::class.java, true
), TaskFactory {
    val query: String
    /**
     * Its presence among the children marks the folder as not yet loaded.
     */
    private val placeholder: SqlNode

    init {
        this.query = query
        placeholder = PleaseWaitDialog(this)
        add(placeholder)
    }

    val owner: AbstractUnit?
        get() = serverFolder.owner

    val ownerPath: String?
        get() = TreeUnitHelper.qualifiedName(owner as TreeUnit?)

    override fun isLoaded(): Boolean {
        return !contains(placeholder)
    }

    @Synchronized
    override fun create(
        executor: QueryExecutor,
        onSuccess: Callback<Void?, Void?>?,
        onException: Callback<Throwable?, Void?>?
    ): Task<*>? {
        return if (!isLoaded()) LoadFolderTask(this, executor, onSuccess, onException) else null
    }

    override fun removeAt(index: Int): SqlNode {
        return super.removeAt(index) as SqlNode
    }

    companion object {
        /**
         * The project's "Server" folder: a [QueryFolder] for each name the kind lists in `serverFolders`
         * (dbms.properties), whose query `serverFolder.<name>` is run when the folder is first expanded.
         */
        @JvmStatic
        fun serverFolder(project: com.alravia.dbschema.schema.Project): ServerFolder = ServerFolder(project, "Server").also { folder ->
            val dbms = com.alravia.dbschema.dbms.Dbms.forDbId(project.dbId)
            // A missing list yields an empty folder. Names are trimmed and blanks dropped, so "a,
            // b,,c" gives a, b and c. A name without its own query entry is skipped.
            dbms.rawValue("serverFolders")?.split(',')?.map(String::trim)?.filter(String::isNotEmpty)?.forEach { name ->
                dbms.rawValue("serverFolder.$name")?.let { folder.add(QueryFolder(folder, name, it)) }
            }
        }
    }
}
