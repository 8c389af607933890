package unnamed

import com.alravia.dbschema.dbms.Dbms
import javafx.concurrent.Task

/**
 * Runs database creation off the JavaFX thread; the success and failure handlers then update the
 * dialog.
 */
class CreateDbTask(private val dialog: CreateDbDialog) : Task<Unit>() {

    protected fun createDatabase(){
        // Renaming the worker thread makes it identifiable in thread dumps.
        Thread.currentThread().setName("DbSchema: Create DB Task")
        updateMessage("Create DB")
        // The session finds the driver of the kind's jars once it is registered, as the connection test does.
        ConnectionTestTask.findDriverClass(dialog.connector)?.let { ConnectionTestTask.register(it.driver) }
        // The database is named by the trimmed text, but succeeded stores the untrimmed text as
        // the result.
        Dbms.forId(dialog.connector.dbId).createDatabase(dialog.connector, dialog.nameField.text.trim(), dialog.options.text?.trim())
    }

    override fun succeeded(){
        dialog.showInformation("Database created")
        dialog.result = dialog.nameField.text
        dialog.hide()
    }

    public override fun failed() {
        val ex = this.exception
        CreateDbDialog.log.error(ex, ErrorClassifier.classify(ex)) { "Could not create the database" }
        // An optional handler may take over the failure and close the dialog
        if(dialog.ext!=null && dialog.ext.invoke(ex!!)){
            dialog.hide()
        }else{
            Localizer2.showError(dialog.rx, dialog.dialogPane.scene, dialog.connector.getHTMLMessageAndAdvice(ex, "Could not create the database", null, null), ex)
        }
    }

    override fun call() {
        createDatabase()
    }
}
