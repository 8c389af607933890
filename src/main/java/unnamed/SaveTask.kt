/*
 * A dictionary load task that, on success, writes the shared DictionaryStore's content to its
 * location and reports the task's result message. A write IOException is shown as an error
 * instead, and a task failure shows the exception.
 */
package unnamed

import com.alravia.dbschema.loader.engine.AbstractLoader
import java.io.IOException

class SaveTask(val owner: DatabaseExportDialog,
               consumer: TableImportConsumer,
               loader: AbstractLoader) : DictionaryLoadTask(consumer, loader){

    override fun succeeded() {
        try {
            DictionaryWriter.write(DictionaryStore.instance.content(), DictionaryStore.instance.location())
            owner.showInformation(resultMessage())
        } catch (ex: IOException) {
            owner.rx.showError(owner.findScene(), ex)
        }
    }

    override fun failed() {
        (owner as BaseDialog).showError(exception.localizedMessage, exception)
    }
}
