/*
 * Opens connection dialogs and builds learn tasks for connectors. showConnectorDialog first loads
 * the DBMS for the given id. It then opens a new-connection dialog when no connector is passed, or
 * a dialog for the existing connector otherwise. showEditDialog switches the dialog to edit mode
 * before showing it. Both return whatever the dialog's showDialog yields.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import java.util.Optional
import javafx.concurrent.Task
import javafx.scene.Scene

object ConnectorDialogs {

    fun showConnectorDialog(
        scene: Scene,
        dbId: String,
        connector: Connector?
    ): Optional<*> {

        Dbms.load(dbId)

        val dialog =
            when (connector) {

                null ->
                    ConnectionDialog(scene, dbId)

                else ->
                    ConnectionDialog(scene, connector)

            }

        return dialog.showDialog()
    }

    fun showEditDialog(
        scene: Scene,
        connector: Connector
    ): Optional<*> {

        val dialog =
            ConnectionDialog(scene, connector)

        dialog.enableEditMode()

        return dialog.showDialog()
    }

    fun createLearnTask(
        scene: Scene,
        localizer: Localizer2,
        connector: Connector
    ): Task<*> {

        // Runs learnDbmsIfRequired before the task is built. The Project is then made from the
        // connector's dbId, passed as both arguments.
        connector.learnDbmsIfRequired()

        val currentProject = Project(
                connector.dbId,
                connector.dbId
        )

        return ConnectorLearnTask(
                scene,
                localizer,
                currentProject,
                connector
        )
    }
}
