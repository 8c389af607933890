package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import javafx.concurrent.Task

/**
 * Makes the consumer's (new) table of the fields of the file [loader] reads: a column for each
 * field, typed to hold the field's values. The fields already read for the mapping table are not
 * read again.
 */
open class SchemaImportTask(private val consumer: TableImportConsumer, private val loader: AbstractLoader) : Task<Unit>() {

    override fun call() {
        updateMessage("Importing the columns of the file")
        if (consumer.mappings.isEmpty()) {
            loader.addConsumer(consumer)
            loader.parse()
        }
        consumer.applyDbTypes()
    }

    /** The columns the table got, for the result table. */
    fun importedItems(): List<Any> = consumer.mappings.mapNotNull { it.column }.distinct()
}
