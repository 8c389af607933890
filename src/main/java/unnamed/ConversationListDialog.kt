/*
 * Shows the saved conversations from the store in a multi-select table of titles and folders, and
 * lets the user switch to, rename or delete them. The dialog reaches the editor only through the
 * callbacks passed in; the secondary constructor wires these to an AiEditorPane, so the current
 * conversation is read afresh at each use. Two selection flags, refreshed on every selection
 * change, gate the actions: delete needs one or more rows, while switch and rename need exactly
 * one. Renames and deletes update the table rows in place instead of reloading the list from the
 * store.
 */
package unnamed

import java.io.IOException
import java.nio.file.Path
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.collections.ListChangeListener
import javafx.scene.Node
import javafx.scene.control.Alert
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.input.MouseEvent
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Window

/**
 * Lists the saved conversations and lets the user switch to, rename or delete them.
 */
class ConversationListDialog(
   owner: Window,
   private val store: ConversationStore2,
   private val titleOf: (ConversationSummary) -> String,
   private val currentConversation: () -> Conversation,
   private val onCurrentDeleted: () -> Unit,
   private val onSwitch: (ConversationSummary) -> Unit
) : BaseDialog(owner) {

   companion object {
      /**
       * Used by displayTitle: control characters first become spaces, then any run of whitespace
       * collapses to a single space.
       */
      private val controlCharRegex = Regex("""\p{Cntrl}""")
      private val whitespaceRegex = Regex("""\s+""")
   }

   constructor(controller: AiEditorPane) : this(
      controller.scene.window,
      controller.getConversationService(),
      controller::displayTitle,
      { controller.getConversation() },
      controller::newConversation,
      controller::setPendingConversation
   )

   private val conversationTable = TableView<ConversationSummary>().setNodeId(
      "tableView"
   )

   init {
      getRx().registerFlag("flagSelectedConversations") {
         conversationTable.selectionModel.selectedItems.isNotEmpty()
      }

      getRx().registerFlag("flagSelectedOneConversation") {
         conversationTable.selectionModel.selectedItems.size == 1
      }

      val pathColumn = getRx().column<ConversationSummary, Path>("folderColumn").apply {
         setCellValueFactory { ReadOnlyObjectWrapper(it.value.folder) }
         @Suppress("UNCHECKED_CAST")
         setCellFactory { PathCell() as TableCell<ConversationSummary, Path> }
         minWidth = 180.0
         prefWidth = 180.0
         maxWidth = 180.0
         @Suppress("UNCHECKED_CAST")
         comparator = PathNameComparator2() as Comparator<Path>
         // Together with adding this column to sortOrder at the end of init, this makes the table
         // open sorted by folder in descending order of PathNameComparator2.
         sortType = TableColumn.SortType.DESCENDING
      }

      val titleColumn = getRx().column<ConversationSummary, String>("titleColumn").apply {
         setCellValueFactory { ReadOnlyObjectWrapper(titleOf(it.value)) }
         prefWidth = 460.0
      }

      conversationTable.columns.addAll(titleColumn, pathColumn)
      conversationTable.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
      conversationTable.prefWidth = 640.0
      conversationTable.selectionModel.selectionMode = SelectionMode.MULTIPLE
      
      conversationTable.selectionModel.selectedItems.addListener(
         ListChangeListener { getRx().refreshActions() }
      )

      // An event filter runs before the table's own handling. The second press of a double-click
      // switches only when exactly one row is selected, because switchConversation returns
      // otherwise.
      conversationTable.addEventFilter(MouseEvent.MOUSE_PRESSED) { event ->
         if (event.clickCount == 2) switchConversation()
      }

      conversationTable.items.setAll(store.listConversations())
      conversationTable.sortOrder.add(pathColumn)
   }

   override fun createContentPane(): Node {
      VBox.setVgrow(conversationTable, Priority.ALWAYS)

      return VBox().spaceVBox().apply {
         children.addAll(
            conversationTable,
            HBox().spaceHBox().apply {
               children.addAll(
                  getRx().button("renameConversation"),
                  getRx().button("deleteConversation")
               )
            }
         )
      }
   }

   override fun createButtons() {
      addActionButton("switchConversation")
      addCancelButton()
   }

   override fun apply(): CloseChoice {
      return CloseChoice.CLOSE
   }

   @ActionMethod("flagSelectedConversations")
   fun deleteConversation() {
      val selected = conversationTable.selectionModel.selectedItems.toList()

      // For one row, the confirmation names its title; for several rows, it reports only their
      // count, such as "3".
      val confirmed = when (selected.size) {
         1 -> getRx().confirm(
            dialogPane.scene,
            "confirmDeleteConversation",
            Alert.AlertType.CONFIRMATION,
            titleOf(selected.single())
         )

         else -> getRx().confirm(
            dialogPane.scene,
            "confirmDeleteConversations",
            Alert.AlertType.CONFIRMATION,
            selected.size.toString()
         )
      }

      if (!confirmed) return

      // currentConversation is read on each pass, so if onCurrentDeleted replaces the open
      // conversation, later rows are compared against the replacement. The callback runs before
      // the store deletes the folder.
      selected.forEach { conversation ->
         if (currentConversation().folder == conversation.folder) {
            onCurrentDeleted()
         }

         store.delete(conversation)
         conversationTable.items.remove(conversation)
      }
   }

   @ActionMethod("flagSelectedOneConversation")
   fun switchConversation() {
      // singleOrNull gives null when no rows or several rows are selected, so a double-click on a
      // multi-row selection does nothing.
      val selected = conversationTable.selectionModel.selectedItems.singleOrNull() ?: return

      onSwitch(selected)
      hide()
   }

   @ActionMethod("flagSelectedOneConversation")
   fun renameConversation() {
      val selected = conversationTable.selectionModel.selectedItems.singleOrNull() ?: return
      val newTitle = getRx().promptWithDefault(dialogPane.scene, "askConversationTitle", displayTitle(selected))

      // A blank entry is refused, while null from a cancelled prompt passes on to renameTo, which
      // ignores it.
      if (newTitle != null && newTitle.isBlank()) {
         getRx().showAlert(
            dialogPane.scene,
            "conversationTitleRequired"
         )
         return
      }

      renameTo(selected, newTitle)
   }

   fun renameTo(selected: ConversationSummary, newTitle: String?) {
      // Skips the rename when the trimmed title equals the cleaned current title, such as " Plan "
      // against "Plan". Otherwise the untrimmed newTitle is what gets stored.
      if (newTitle == null || newTitle.trim() == displayTitle(selected)) return

      val renamed = try {
         val current = currentConversation()

         // The open conversation is renamed on its live object, and the row is rebuilt from the
         // title that object ends up with. Any other conversation is renamed through the store,
         // which returns the new summary.
         if (current.folder == selected.folder) {
            current.setTitle(newTitle)
            selected.copy(title = current.title)
         } else {
            store.rename(selected, newTitle)
         }
      } catch (e: ConversationVersionException) {
         getRx().showError(
            dialogPane.scene,
            "renameNewerConversation",
            e
         )
         return
      } catch (e: IOException) {
         getRx().showError(
            dialogPane.scene,
            getRx().findString("renameConversationFailed.text", titleOf(selected)) ?: "renameConversationFailed",
            e
         )
         return
      }

      // Replacing the row at the same index keeps its position and reselects it, which keeps the
      // selection flags enabled. A row no longer in the table is left alone.
      val index = conversationTable.items.indexOf(selected)
      if (index < 0) return

      conversationTable.items.set(index, renamed)
      conversationTable.selectionModel.clearAndSelect(index)
   }

   private fun displayTitle(conversation: ConversationSummary): String {
      return titleOf(conversation)
         .replace(controlCharRegex, " ")
         .replace(whitespaceRegex, " ")
         .trim()
   }
}
