/*
 * Runs a folder's query off the JavaFX thread and turns its rows into the folder's children. call
 * expands placeholders against the folder's owner and lets the executor fill an ExportTask.
 * succeeded clears the folder, placeholder included, adds the nodes, closes the executor and calls
 * onSuccess.
 */
package unnamed

import javafx.concurrent.Task
import javafx.util.Callback

class LoadFolderTask(
    private val folder: QueryFolder, private val resultSink: QueryExecutor,
    private val onSuccess: Callback<Void?, Void?>?, private val onException: Callback<Throwable?, Void?>?
) : Task<ExportTask?>() {
    @Throws(Exception::class)
    override fun call(): ExportTask? {
        return runQuery()
    }

    @Throws(Exception::class)
    protected fun runQuery(): ExportTask {
        val rl = ExportTask()
        val s = TreeUnitHelper.expandPlaceholders(folder.owner!!, folder.query)
        resultSink.execute(s, rl)
        return rl
    }

    override fun succeeded() {
        folder.clear()
        val rl: ExportTask? = value
        for (i in 0 until rl!!.rowCount()) {
            if (rl.columnCount() > 0) {
                // Column 0 gives the node's name; every further column becomes a property under
                // its column name.
                val node = SqlNode(folder, rl.valueAt(i, 0).toString())
                for (j in 1 until rl.columnCount()) {
                    node.putProperty(rl.columnName(j), rl.valueAt(i, j))
                }
                folder.add(node)
            }
        }
        resultSink.close()
        onSuccess?.call(null)
    }

    override fun failed() {
        resultSink.reportError(exception)
        onException?.call(exception)
    }
}
