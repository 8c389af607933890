/*
 * Manages the attachments waiting for an AI prompt. A list on the left shows the controller's
 * attachment list, and a read-only text area on the right previews the selected entry. Selection
 * changes fill the preview and refresh the enabled actions, and changes to the controller's busy
 * state also trigger a refresh. Attachments come either from a schema picked in a tree dialog and
 * passed on to a template dialog, or from a file read from disk, which is rejected when it holds a
 * NUL byte or only blank text.
 */
package unnamed

import javafx.application.Platform
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.control.ListView
import javafx.scene.control.SplitPane
import javafx.scene.control.TextArea
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

/**
 * Lets the user add, preview and remove the pending prompt attachments.
 */
class AttachmentDialog(
   private val controller: AiEditorPane
) : BaseDialog(controller.workspace.window) {

   private val attachmentList = ListView<AiPendingAttachment>().setNodeId("listView")

   private val previewArea = TextArea().apply {
      isWrapText = true
      isEditable = false
      growVertically(this)
   }

   init {
      getRx().registerFlag("flagSelectedAttachment") {
         attachmentList.selectionModel.selectedItem != null
      }

      // The list view uses the controller's own list object, so changes made to
      // controller.attachments, such as the removal in remove, show here without copying.
      attachmentList.items = controller.attachments
      attachmentList.setCellFactory { NumberedCell(this) }

      attachmentList.selectionModel.selectedItemProperty().addListener { _, _, newValue ->
         previewArea.text = newValue?.text
         // Re-evaluates the registered flag so that actions tied to flagSelectedAttachment follow
         // the new selection.
         getRx().refreshActions()
      }

      controller.busyProperty().addListener { _, _, _ ->
         getRx().refreshActions()
      }

      // Selecting the first item fires the selection listener above, so the dialog opens with its
      // preview already filled.
      if (attachmentList.items.isNotEmpty()) {
         attachmentList.selectionModel.selectFirst()
      }
   }

   override fun createContentPane(): Node {
      val split = SplitPane(attachmentList, previewArea).setNodeId("splitPane")
      split.orientation = Orientation.HORIZONTAL
      split.prefWidth = 850.0
      split.prefHeight = 350.0

      //   Make pane 1 smaller than pane 2
      Platform.runLater {
         // At 0.25 the divider sits a quarter of the way across, about 212 of the 850 px preferred
         // width, which goes to the list.
         split.setDividerPositions(0.25)
      }

      VBox.setVgrow(split, Priority.ALWAYS)

      val attachButton = getRx().button("attach")
      attachButton.disableProperty().bind(controller.busyProperty().not())

      return VBox().apply {
         children += split
         children += VBox().padVBoxVertical().apply {
            children += HBox().spaceHBoxNarrow().apply {
               children += attachButton
               children += getRx().button("openFile")
               children += getRx().button("remove")
            }
         }
      }
   }

   override fun createButtons() {
      addCloseButton()
   }

   override fun apply(): CloseChoice {
      return CloseChoice.CLOSE
   }

   @ActionMethod
   fun attach() {
      val treeDialog = NonTableTreeView(
         dialogScene,
         getRx().getString("schemaSelectionDialogTitle.text"),
         controller.workspace.project,
         null,
         controller.workspace
      )
      treeDialog.showDialog()

      // Stops when the tree dialog is still open or no units were selected; only a finished
      // selection goes on to the template dialog with "sql" syntax.
      if (
         treeDialog.isOpen ||
         treeDialog.selection.hasNoSelectedUnits()
      ) {
         return
      }

      TemplateAttachmentDialog(
         controller.workspace,
         treeDialog.selection,
         "Selected schema",
         "sql"
      ).showDialog()
   }

   @ActionMethod
   fun openFile() {
      val file = FileDialogs.chooseFile(
         dialogScene,
         getRx().getString("openFileTitle.text"),
         FileOperation.open,
         arrayOf(
            FileFormat.ALL,
            FileFormat.TXT,
            FileFormat.MD,
            FileFormat.SQL,
            FileFormat.GROOVY,
            FileFormat.JSON,
            FileFormat.XML
         )
      ) ?: return

      try {
         val path = file.toPath()
         // Any read failure, such as a missing or unreadable file, lands in the catch below and is
         // shown as an error.
         val text = readTextOrNull(path)

         if (text == null) {
            getRx().showAlert(dialogScene, getRx().getString("notTextFileError.text"))
            return
         }

         if (text.isBlank()) {
            getRx().showAlert(dialogScene, getRx().getString("emptyFileError.text"))
            return
         }

         controller.addAttachment(
            file.name,
            text,
            syntaxForFileName(file.name)
         )

         // Selecting the last row refreshes the preview through the selection listener.
         attachmentList.selectionModel.selectLast()
      } catch (e: Exception) {
         getRx().showError(dialogScene, e)
      }
   }

   @ActionMethod("flagSelectedAttachment")
   fun remove() {
      val selected = attachmentList.selectionModel.selectedItem ?: return
      controller.attachments.remove(selected)
      previewArea.clear()
   }

   /** The file's text, or null when it holds a NUL byte and so is not a text file. */
   private fun readTextOrNull(path: java.nio.file.Path): String? {
      // The whole file is loaded into memory before the check. If it has no NUL byte, the bytes
      // are decoded as UTF-8, and malformed sequences are replaced rather than raising an error.
      val bytes = java.nio.file.Files.readAllBytes(path)
      return if (bytes.contains(0)) null else String(bytes, Charsets.UTF_8)
   }

   private fun syntaxForFileName(fileName: String): String? {
      // Only the text after the last dot counts, and case is ignored. For example, "Notes.MD"
      // yields "md" and so "markdown", while "Makefile" has no dot, gets the empty default and so
      // returns null.
      return when (fileName.substringAfterLast('.', "").lowercase()) {
         "md" -> "markdown"
         "sql" -> "sql"
         "groovy" -> "groovy"
         "json" -> "json"
         "xml" -> "xml"
         else -> null
      }
   }
}
