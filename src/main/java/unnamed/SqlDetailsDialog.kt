/*
 * Non-modal dialog that shows one result's SQL and error text in read-only, wrapping text areas.
 * Each area has a copy button that puts the area's current text on the clipboard and then confirms
 * with a message.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Modality

class SqlDetailsDialog(
    workspace: Workspace,
    private val result: SearchTableResult
) : ButtonTypeDialog(workspace, Modality.NONE) {

    private val sqlArea = rx.textArea("sqlArea")

    private val errorArea = rx.textArea("errorArea")

    init {
        setDialogTitle(rx.getString("dialog.title.text", result.qualifiedTableName))
        // A missing SQL or error becomes an empty area, so the matching copy button then copies an
        // empty string.
        sqlArea.text = result.sql ?: ""
        sqlArea.isEditable = false
        sqlArea.isWrapText = true
        errorArea.text = result.error ?: ""
        errorArea.isEditable = false
        errorArea.isWrapText = true
        sqlArea.setPrefSize(650.0, 160.0)
        errorArea.setPrefSize(650.0, 100.0)
    }

    override fun createContentPane(): Node {
        // The areas are not in an HBox, so these hgrow settings do not affect the VBox layout; the
        // VBox sizes them through addGrowingChild.
        HBox.setHgrow(sqlArea, Priority.ALWAYS)
        HBox.setHgrow(errorArea, Priority.ALWAYS)
        return VBox()
            .spaceVBox()
            .addChild(
                HBox()
                    .spaceHBox()
                    .addChildren(rx.label("sqlLabel"), rx.button("copySql"))
            )
            .addGrowingChild(sqlArea)
            .addChild(
                HBox()
                    .spaceHBox()
                    .addChildren(rx.label("errorLabel"), rx.button("copyError"))
            )
            .addGrowingChild(errorArea)
    }

    override fun createButtons() {
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    @ActionMethod
    fun copySql() {
        FxSupport.copyToClipboard(sqlArea.text)
        showInformation("copied.text")
    }

    @ActionMethod
    fun copyError() {
        FxSupport.copyToClipboard(errorArea.text)
        showInformation("copied.text")
    }
}
