package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import javafx.concurrent.Task

/**
 * Reads the whole file through [loader] into [consumer], which maps each field of the rows onto a
 * column of the data loader's target table and keeps a sample and the value type of each; the
 * mapping table then shows the mappings.
 */
open class LoaderBaseTask(
    protected val owner: DatabaseExportDialog,
    protected val consumer: TableImportConsumer,
    protected val loader: AbstractLoader,
) : Task<Unit?>() {

    override fun call(): Unit? {
        updateMessage("Reading the fields of the file")
        consumer.finishBatch()
        loader.addConsumer(consumer)
        loader.parse()
        consumer.applyDbTypes()
        return Unit
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        loader.stop()
        return super.cancel(mayInterruptIfRunning)
    }

    override fun succeeded() {
        owner.target().updateMappings()
        owner.mappingTable().items.setAll(consumer.mappings)
    }

    public override fun failed() {
        owner.showError(exception.localizedMessage, exception)
    }
}
