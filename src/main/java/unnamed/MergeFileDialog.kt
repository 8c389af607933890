/*
 * Shows a three-way merge editor for one conflicting file and writes the chosen outcome back
 * through the project store. Construction decodes the ours, theirs and optional base bytes and
 * loads them into the merge view. It then records the view's initial result text. The two accept
 * actions ask for confirmation and write one whole side. The apply action warns about undecided
 * blocks, then saves the edited result re-encoded with the detected line separator and BOM. Each
 * successful write sets modified and closes the dialog; a failed write shows an error and leaves
 * the dialog open.
 */
package unnamed

import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Alert.AlertType
import javafx.scene.control.ButtonBar
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.stage.Window

class MergeFileDialog(
  window: Window?,
  private val context: GitProjectStore,
  private val mergeFile: MergeFileEntry,
  versions: ByteArrayTriple
) : DialogBase<Unit>(window) {
  private val path = context.repository.workTree.toPath().resolve(mergeFile.path.value)
  /**
   * The BOM is looked up only in the ours bytes; when one is found it decides the charset,
   * otherwise the working-tree file is examined.
   */
  private val bom = TextFileEditDialog.findBom(versions.first)
  private val charset = bom?.let { TextFileEditDialog.detectCharset(it) } ?: CharsetDetector.detect(path)
  private val oursText = decodeText(versions.first)
  private val theirsText = decodeText(versions.second)
  /**
   * A missing base version becomes empty text, so both sides are compared against nothing.
   */
  private val baseText = versions.third?.let { decodeText(it) }.orEmpty()
  /**
   * Placed after the three texts because property initializers run top to bottom and
   * detectLineSeparator reads them.
   */
  private val lineSeparator = detectLineSeparator()
  private val mergeEditor = MergeView(TextFileEditDialog.detectSyntaxLanguage(path)).also {
    it.setContents(baseText, oursText, theirsText)
  }
  /**
   * Snapshot taken after setContents; cancel compares against it to decide whether to ask before
   * discarding edits.
   */
  private val initialText = mergeEditor.resultText

  /**
   * Set after any successful write, so a caller can see that the working tree changed even though
   * the dialog result is only Unit.
   */
  var modified: Boolean = false
    private set

  override fun createContentPane(): Node = BorderPane().apply {
    top = createHeader()
    center = mergeEditor
    setPrefSize(1300.0, 700.0)
  }

  override fun createButtons() {
    addActionButton("acceptLeft", ButtonBar.ButtonData.OTHER)
    addActionButton("acceptRight", ButtonBar.ButtonData.OTHER)
    addActionButton("applyMerge", ButtonBar.ButtonData.OK_DONE)
    addCancelButton()
  }

  @ActionMethod
  fun acceptLeft() {
    confirmAndRun("confirmAcceptLeft") {
      doAcceptLeft()
    }
  }

  @ActionMethod
  fun acceptRight() {
    confirmAndRun("confirmAcceptRight") {
      doAcceptRight()
    }
  }

  @ActionMethod
  fun applyMerge() {
    // Returns without saving when the user declines the warning about remaining changes or
    // conflicts.
    if (!confirmUnresolvedBlocks()) return
    try {
      saveMergedResult()
    } catch (e: Exception) {
      rx.showError(dialogScene, e)
      return
    }
    closeWithResult(Unit)
  }

  override fun cancel(): Boolean {
    // With no edits since opening, closing is allowed without asking.
    if (!hasTextChanged()) return true
    return rx.confirmByKey(dialogScene, "discardMerge")
  }

  fun hasTextChanged(): Boolean = mergeEditor.resultText != initialText

  /**
   * A declined confirmation runs nothing; if the action throws, the error is shown and the dialog
   * stays open, so only a completed action closes it.
   */
  private fun confirmAndRun(key: String, action: () -> Unit) {
    if (!rx.confirmByKey(dialogScene, key)) return
    try {
      action()
    } catch (e: Exception) {
      rx.showError(dialogScene, e)
      return
    }
    closeWithResult(Unit)
  }

  fun doAcceptLeft() {
    context.writeOursVersion(mergeFile)
    modified = true
  }

  fun doAcceptRight() {
    context.writeTheirsVersion(mergeFile)
    modified = true
  }

  fun saveMergedResult() {
    context.writeFile(mergeFile.path, buildResultBytes())
    modified = true
  }

  /**
   * Remaining changes and remaining conflicts both count, so 0 changes and 1 conflict gives true.
   */
  fun hasUnresolvedBlocks(): Boolean = mergeEditor.changeCount > 0 || mergeEditor.conflictCount > 0

  private fun confirmUnresolvedBlocks(): Boolean {
    if (!hasUnresolvedBlocks()) return true
    val changeCount = mergeEditor.changeCount.toString()
    val conflictCount = mergeEditor.conflictCount.toString()
    return rx.confirm(
      dialogScene,
      "confirmApplyWithBlocksLeftToDecide",
      AlertType.CONFIRMATION,
      changeCount,
      conflictCount,
    )
  }

  private fun buildResultBytes(): ByteArray {
    // Lines are rejoined with the detected separator, so text read with CRLF is written back with
    // CRLF.
    val content = mergeEditor.resultLines.joinToString(lineSeparator).toByteArray(charset)
    // Re-adds the original BOM unless the joined text already starts with one
    return if (bom == null || TextFileEditDialog.findBom(content) != null) content else bom + content
  }

  /**
   * Takes the first text holding any CR or LF, checking ours, theirs and base in that order; if
   * none has one, as with single-line files, LF is used.
   */
  private fun detectLineSeparator(): String =
    listOf(oursText, theirsText, baseText)
      .firstOrNull { it.any { ch -> ch == '\n' || ch == '\r' } }
      ?.let { TextFileEditDialog.detectLineSeparator(it) }
    ?: "\n"

  /**
   * Strips a leading BOM before decoding so it doesn't show as a character in the editor;
   * buildResultBytes adds it back on save.
   */
  private fun decodeText(bytes: ByteArray): String {
    val bom = TextFileEditDialog.findBom(bytes)
    return if (bom == null) String(bytes, charset) else String(bytes.copyOfRange(bom.size, bytes.size), charset)
  }

  private fun createHeader(): Node {
    val leftTitle = createBoldLabel("leftTitle.text").setNodeId("mergeLeftTitle")
    val resultTitle = Label(rx.getString("resultTitle.text", getFileNameText()))
      .addStyleClasses("font-bold")
      .setNodeId("mergeResultTitle")
    val rightTitle = createBoldLabel("rightTitle.text").setNodeId("mergeRightTitle")
    bindLabelWidth(leftTitle, mergeEditor.leftEditor)
    bindLabelWidth(resultTitle, mergeEditor.resultEditor)
    // The right title gets no bound width; it may shrink to zero and takes whatever space the
    // left, result and spacer columns leave.
    rightTitle.minWidth = 0.0
    HBox.setHgrow(rightTitle, Priority.ALWAYS)
    return HBox().addChildren(
      leftTitle,
      createSpacer(mergeEditor.leftConnector),
      resultTitle,
      createSpacer(mergeEditor.rightConnector),
      rightTitle,
    ).apply {
      padding = Insets(5.0, 0.0, 0.0, 0.0)
    }
  }

  private fun createBoldLabel(key: String): Label =
    Label(rx.getString(key)).addStyleClasses("font-bold")

  private fun bindLabelWidth(label: Label, editor: CodeEditor2) {
    label.minWidthProperty().bind(editor.widthProperty())
    label.prefWidthProperty().bind(editor.widthProperty())
  }

  /**
   * The spacer tracks the connector gutter's width so the titles stay above their editors.
   */
  private fun createSpacer(connector: DiffConnectorPane): Region =
    Region().apply {
      minWidthProperty().bind(connector.widthProperty())
    }

  private fun getFileNameText(): String = path.fileName.toString()

  companion object
}
