package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import javafx.concurrent.Task

/**
 * Adds to the naming dictionary a record for each row that [loader] reads: the values mapped onto
 * the consumer's columns [LOGICAL_NAME] and [PHYSICAL_NAME] (those of [NamingDictionaryProject]'s
 * table). Rows missing either name are skipped.
 */
open class DictionaryLoadTask(private val consumer: TableImportConsumer, private val loader: AbstractLoader) : Task<Unit>() {

    private var added = 0
    private var skipped = 0

    override fun call() {
        val store = DictionaryStore.instance
        loader.addConsumer { values ->
            val logical = consumer.findValue(values, LOGICAL_NAME)?.trim()
            val physical = consumer.findValue(values, PHYSICAL_NAME)?.trim()
            if (logical.isNullOrEmpty() || physical.isNullOrEmpty()) {
                skipped++
            } else {
                synchronized(store) { store.addRecord(logical, physical) }
                added++
            }
        }
        loader.parse()
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        loader.stop()
        return super.cancel(mayInterruptIfRunning)
    }

    fun resultMessage(): String = "$added records added to the naming dictionary, $skipped rows skipped."

    companion object {
        const val LOGICAL_NAME = "logicalName"
        const val PHYSICAL_NAME = "physicalName"
    }
}
