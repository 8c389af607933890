package unnamed

import javafx.scene.Node

class NewProjectDialog(
    private val host: Workspace,
    private val preselect: Boolean = false
) : BaseDialog(host) {

    override fun createContentPane(): Node {
        val dialogScene = dialogPane.scene
        val mainMenu = MainMenu(host, host.localizer(), dialogScene, entryName = "newProjectDialog")
        val picker = mainMenu.createWelcomePane(preselect)
        // Fixed at 1040 by 620 so the picker opens at a set size.
        picker.setPrefSize(1040.0, 620.0)
        return picker
    }

    /**
     * Only Cancel (and Escape) is added; the picker's own controls make the project and close the dialog.
     */
    override fun createButtons() { addCancelButton() }

    override fun apply(): CloseChoice = CloseChoice.CLOSE
}
