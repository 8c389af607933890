package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.GeneratorPlan
import javafx.concurrent.Task

/**
 * Fills the tables of [plan], in the plan's order, with the rows its generators make: one
 * [TableDataInserter] after the other, on a session of its own on [connector]. Cancelling stops
 * the table in progress after its current batch and leaves the rest.
 */
open class GeneratorPlanBaseTask(
    protected val view: GeneratorView,
    private val connector: Connector,
    private val plan: GeneratorPlan,
) : Task<Void?>() {

    @Volatile
    private var current: TableDataInserter? = null

    override fun call(): Void? {
        val executor = connector.startEnvoy("Data Generator")
        try {
            val tables = plan.tableGenerators.toList()
            val total = tables.sumOf { it.rowsToGenerate }.toLong().coerceAtLeast(1)
            var before = 0L
            for (table in tables) {
                if (isCancelled) break
                updateMessage("Generate ${table.name}...")
                val done = before
                val inserter = object : TableDataInserter(executor, table) {
                    override fun onComplete() {
                        this@GeneratorPlanBaseTask.updateProgress(done + table.succeedCount + table.failedCount, total)
                    }
                }
                current = inserter
                inserter.finish()
                before += table.rowsToGenerate
            }
        } finally {
            current = null
            executor.close()
        }
        return null
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        current?.cancel(false)
        return super.cancel(mayInterruptIfRunning)
    }
}
