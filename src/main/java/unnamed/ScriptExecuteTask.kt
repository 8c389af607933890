package unnamed

import com.alravia.dbschema.schema.Schema

import javafx.concurrent.Task

class ScriptExecuteTask(
    private val source: TreeSqlNode,
    private val executor: QueryExecutor,
    private val frame: Workspace
) : Task<ExportTask>() {

    protected fun executeScript(): ExportTask {
        val task = ExportTask()
        // Caps the script result at 100000 rows so a huge result cannot flood the node text.
        task.setMaxRows(100000)
        // Substitutes ${name} with the node name; schema units then also fill ${catalogName}
        // (empty when null) and ${schemaName}.
        // The node's parent is the unit that holds the script: a tree unit that is a BannerOwner.
        val owner = source.getParentUnit() as BannerOwner
        var sql = owner.getTemplate().let {
            Regex("\\$\\{name}").replace(it, source.name)
        }
        owner.getUnit()?.also {
            if (it is Schema) {
                sql = Regex("\\$\\{catalogName}").replace(sql, it.catalogName ?: "")
                sql = Regex("\\$\\{schemaName}").replace(sql, it.name)
            }
        }
        executor.execute(sql, task)
        return task
    }

    override fun succeeded() {
        val task = value
        val res = StringBuilder()
        // Joins the first column of every row into one text, adding a newline only where a value
        // lacks one; null cells are skipped.
        for (i in 0 until task.rowCount()) {
            if (task.getColumnCount() > 0) {
                val ln = task.getValueAt(i, 0)
                if (ln != null) {
                    res.append(ln)
                    if (!ln.toString().endsWith("\n")) res.append("\n")
                }
            }
        }
        source.setText(res.toString())
        frame.projectTree().refresh()
    }

    override fun failed() {
        // The executor is told of the error before the dialog is shown.
        executor.reportError(exception)
        frame.localizer.showException(frame, exception)
    }

    override fun call(): ExportTask {
        return executeScript()
    }
}
