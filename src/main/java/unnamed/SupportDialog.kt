/*
 * Builds a non-modal support dialog that gathers a message, a reply e-mail, a subject and
 * attachments, then packs them into a ResultFlagTask when the send action runs. A snapshot of the
 * owner window is taken while the dialog is constructed, and the log files are listed once.
 * User-added files live in an observable list whose listener rebuilds the attachment rows on every
 * change. Files come in through the file chooser, clipboard paste, the handlers on the dialog pane
 * and area capture. Pasted images, captures and the send-time screenshot are written into one
 * lazily created temp directory.
 */
package unnamed

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import javafx.collections.FXCollections
import javafx.collections.ListChangeListener
import javafx.concurrent.Task
import javafx.embed.swing.SwingFXUtils
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.SnapshotParameters
import javafx.scene.control.ButtonBar
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.Tooltip
import javafx.scene.image.Image
import javafx.scene.image.ImageView
import javafx.scene.image.WritableImage
import javafx.scene.input.Clipboard
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyCodeCombination
import javafx.scene.input.KeyCombination
import javafx.scene.input.KeyEvent
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.transform.Transform
import javafx.stage.Modality
import javafx.stage.Window
import javax.imageio.ImageIO
import kotlin.io.path.name
import org.apache.commons.io.FileUtils
import org.apache.logging.log4j.LogManager

class SupportDialog(window: Window?) : BaseDialog(window) {
    private val subjectField = rx.textField("subjectField")
    private val emailField = rx.textField("emailField")
    private val messageField = rx.textArea("messageField")

    /**
     * Taken during construction, before the dialog shows, so it captures the owner window; it is
     * null when there is no owner, the owner is not showing, or the snapshot throws.
     */
    private val screenshot = window.takeSnapshot()
    /**
     * Starts from the saved preference and defaults to checked; screenshotCard writes each toggle
     * back.
     */
    private val attachScreenshotBox = rx.checkBox("attachScreenshot", PreferenceStore2.getBoolean("SupportAttachScreenshot", true))

    /**
     * Every entry of the logs directory, read once; listFiles gives null when the directory is
     * missing or cannot be listed, and orEmpty turns that into an empty list, so no logs card is
     * shown.
     */
    private val attachments: List<Path> = AppPaths.logsDirectory().toFile().listFiles().orEmpty().map { it.toPath() }
    private val attachLogsBox = rx.checkBox("attachLogs", true)

    private val attachedFiles = FXCollections.observableArrayList<Path>()
    private val attachmentBox = VBox(6.0).setNodeId("addedFiles")

    /**
     * Created on first use only, so a dialog that never pastes, captures or sends creates no
     * directory.
     */
    private val tempDirectory: Path by lazy { Files.createTempDirectory("app-support-") }

    init {
        setGraphic(IconRegistry.supportIcon().create())

        // The saved support e-mail, the app settings e-mail and the licence key name are passed in
        // this order.
        emailField.text = firstNonBlank(
            PreferenceStore2.getString("SupportEmail"),
            AppSettings2.email.getValue(),
            LicenseFacade.licenseKeyName
        )

        messageField.isWrapText = true
        messageField.setPrefSize(600.0, 200.0)
        setInitFocusedNode(messageField)

        // Any change, add or remove, rebuilds every row instead of patching one.
        attachedFiles.addListener(ListChangeListener { refreshAttachmentBox() })

        // Ctrl/Cmd+V pastes files or an image from the clipboard as attachments
        dialogPane.addEventFilter(KeyEvent.KEY_PRESSED, PasteShortcutFilter(this))
        dialogPane.onDragOver = FileDragOverHandler
        dialogPane.onDragDropped = FileDropHandler(this)

        // Non-modal, so the owner window stays usable while the dialog is open.
        initModality(Modality.NONE)
    }

    /**
     * Both return the dialog, so callers can chain them before showing it.
     */
    fun setSubject(value: String) = apply { subjectField.text = value }
    fun setMessage(value: String) = apply { messageField.text = value }

    override fun createContentPane(): Node {
        // Lets the message area take the spare height of its block, which also grows inside the
        // outer VBox.
        VBox.setVgrow(messageField, Priority.ALWAYS)

        val contactRow = GridPane().addStyleClasses("support-contact-row").apply {
            hgap = 12.0
            vgap = 4.0
            // Two equal 50% columns put the e-mail on the left and the subject on the right, each
            // label above its field.
            columnConstraints.addAll(contactColumn(), contactColumn())

            add(rx.label("emailLabel"), 0, 0)
            add(emailField, 0, 1)

            add(rx.label("subjectLabel"), 1, 0)
            add(subjectField, 1, 1)
        }

        val attachmentCards = VBox(6.0).apply {
            // The screenshot card appears only when a snapshot exists and the logs card only when
            // log files were found; the user-file rows and the drop zone always follow.
            screenshotCard()?.let(children::add)
            if (attachments.isNotEmpty()) children += logsCard()
            children.addAll(attachmentBox, dropZone())
        }

        val messageBlock = VBox(4.0, rx.label("messageLabel"), messageField).apply {
            VBox.setVgrow(this, Priority.ALWAYS)
        }

        val attachmentBlock = VBox(4.0, rx.label("attachmentLabel"), attachmentCards)

        return VBox(12.0, messageBlock, contactRow, attachmentBlock).setNodeId("supportForm")
    }

    private fun contactColumn() = ColumnConstraints().apply {
        percentWidth = 50.0
        hgrow = Priority.ALWAYS
    }

    private fun screenshotCard(): HBox? {
        // No card when the constructor could not take a snapshot.
        val image = screenshot ?: return null
        val thumb = ImageView(image).apply {
            fitWidth = 72.0
            isPreserveRatio = true
            isSmooth = true
        }
        Tooltip.install(thumb, Tooltip().apply {
            graphic = ImageView(image).apply {
                fitWidth = 640.0
                isPreserveRatio = true
            }
        })
        // Persists each toggle, so the next dialog starts with the same choice.
        attachScreenshotBox.selectedProperty().addListener { _, _, selected ->
            PreferenceStore2.setBoolean("SupportAttachScreenshot", selected)
        }
        val detail = rx.label("screenshotDetail").addStyleClasses("text-muted")
        return createCard("screenshotCard", attachScreenshotBox, /*graphic =*/ thumb, /*detail =*/ detail)
    }

    private fun logsCard(): HBox {
        // Bytes summed over all log files: three files of 1,048,576 bytes total 3,145,728, which
        // byteCountToDisplaySize shows as 3 MB.
        val totalSize = attachments.sumOf { Files.size(it) }
        val graphic = IconRegistry.logsIcon().create(IconNames.iconStyle(), IconNames.accentStyle())
        val detail = rx.label("logsDetail", attachments.size.toString(), FileUtils.byteCountToDisplaySize(totalSize))
            .addStyleClasses("text-muted")
        return createCard("logsCard", attachLogsBox, /*graphic =*/ graphic, /*detail =*/ detail).also { card ->
            card.children += rx.link("showLogFiles")
        }
    }

    /**
     * Shared layout of the screenshot and logs cards: a graphic cell at least 72 wide, then the
     * check box over its muted detail, which takes the spare width.
     */
    private fun createCard(id: String, check: CheckBox, graphic: Node, detail: Label): HBox {
        val thumbCell = HBox(graphic).addStyleClasses("attachment-graphic").apply {
            alignment = Pos.CENTER
            minWidth = 72.0
        }
        val description = VBox(2.0, check, detail)
        HBox.setHgrow(description, Priority.ALWAYS)
        return HBox(10.0, thumbCell, description).addStyleClasses("attachment-card").setNodeId(id).apply {
            alignment = Pos.CENTER_LEFT
        }
    }

    private fun dropZone(): HBox {
        val cloud = IconRegistry.uploadIcon().create(IconNames.iconStyle())
        val hint = rx.label("dropHint").addStyleClasses("text-muted")
        val addFile = rx.link("addAttachment")
        val addScreenshot = rx.link("addScreenshot")
        val separator = Label("·").addStyleClasses("text-muted")
        return HBox(4.0, /*children =*/ cloud, hint, addFile, separator, addScreenshot)
            .addStyleClasses("attachment-drop-zone")
            .setNodeId("dropZone")
            .apply { alignment = Pos.CENTER }
    }

    private fun refreshAttachmentBox() {
        attachmentBox.children.setAll(attachedFiles.map(::createAttachmentRow))
    }

    private fun createAttachmentRow(file: Path): HBox {
        // Removing the path fires the list listener, which rebuilds the rows without this one.
        val remove = rx.button("removeAttachment") { attachedFiles.remove(file) }
        // Size stays blank when the path is no longer a regular file, for example deleted after it
        // was added, so Files.size is not called on it.
        val size = if (Files.isRegularFile(file)) FileUtils.byteCountToDisplaySize(Files.size(file)) else ""
        return HBox(
            10.0,
            /*children =*/ IconRegistry.fileIcon().create(IconNames.iconStyle()),
            Label(file.name),
            Label(size).addStyleClasses("text-muted"),
            hGrowSpacer(), remove
        ).addStyleClasses("attachment-card", "attachment-file").apply {
            alignment = Pos.CENTER_LEFT
        }
    }

    /**
     * Skips directories, missing paths and paths already attached, so dropping or pasting the same
     * file twice adds it once.
     */
    fun addFiles(files: List<Path>) {
        files.forEach { file ->
            if (Files.isRegularFile(file) && file !in attachedFiles) attachedFiles.add(file)
        }
    }

    /**
     * The Boolean result tells PasteShortcutFilter whether to consume the key event.
     */
    internal fun pasteFromClipboard(): Boolean {
        val clipboard = Clipboard.getSystemClipboard()
        when {
            clipboard.hasFiles() -> {
                addFiles(clipboard.files.map { it.toPath() })
                return true
            }
            // Text is left alone: returning false lets the focused text control paste it as usual.
            clipboard.hasString() -> return false
        }
        val image = clipboard.image ?: return false
        // Numbered by the current list size, so with two files attached the image becomes
        // pasted-3.png.
        val file = tempDirectory.resolve("pasted-${attachedFiles.size + 1}.png")
        try {
            image.saveAs(file)
            attachedFiles.add(file)
        } catch (e: IOException) {
            LOG.error(e) { "Could not save the pasted image to $file" }
        }
        return true
    }

    override fun createButtons() {
        addActionButton("send")
        addCancelButton()
        addActionButton("videoTutorials", ButtonBar.ButtonData.HELP_2).addStyleClasses("quiet-button")
        addActionButton("bookACall", ButtonBar.ButtonData.HELP_2).addStyleClasses("quiet-button")
    }

    /**
     * Returns null after prompting when the message is blank, so no task runs; otherwise it
     * returns the task that carries the report.
     */
    @ActionMethod
    fun send(): Task<*>? {
        val message = messageField.text
        if (message.isNullOrBlank()) {
            rx.showMessage(packageScene(), "setMessage")
            return null
        }
        val email = emailField.text?.trim()
        // An e-mail that trims to empty clears the saved one instead of being stored.
        if (email.isNullOrEmpty()) {
            PreferenceStore2.removeProfileKey("SupportEmail")
        } else {
            PreferenceStore2.setString("SupportEmail", email)
        }
        val subject = summarizeText(subjectField.text, message)
        // Collected at send time, so the check boxes and the attachment list as they stand now
        // decide what goes out.
        val files = collectAttachments().map(Path::toFile)
        return ResultFlagTask(this, email, message, subject, files)
    }

    /**
     * Result order is window.png, errors.gif, the log files, then the user files; a failed
     * window.png save is logged and left out.
     */
    private fun collectAttachments(): MutableList<Path> {
        val files = mutableListOf<Path>()
        if (screenshot != null && attachScreenshotBox.isSelected) {
            // A fixed name, so each send overwrites the previous screenshot in the shared temp
            // directory.
            val file = tempDirectory.resolve("window.png")
            try {
                screenshot.saveAs(file)
                files.add(file)
            } catch (e: IOException) {
                LOG.error(e) { "Could not save the window screenshot to $file" }
            }
        }
        // Gated by the same screenshot box even when no snapshot exists.
        if (attachScreenshotBox.isSelected) {
            // The windows the last errors showed over, as an animation (none when no error showed); the recording starts anew.
            ScreenshotRecorder.finish().takeIf { it.isNotEmpty() }?.let { gif -> files.add(tempDirectory.resolve("errors.gif").also { Files.write(it, gif) }) }
            ScreenshotRecorder.reset()
        }
        // All listed log files or none; the box cannot pick single files.
        if (attachLogsBox.isSelected) files += attachments
        files.addAll(attachedFiles)
        return files
    }

    @ActionMethod
    fun addAttachment() {
        FileDialogs.chooseFile(packageScene(), "Choose File", FileOperation.open, arrayOf(FileFormat.ALL))
            ?.toPath()
            ?.let { addFiles(listOf(it)) }
    }

    @ActionMethod
    fun addScreenshot() {
        val window: Window = dialogPane.scene.window
        val screen = window.currentScreen()
        val area = AreaSelector(screen, tempDirectory)
        // Made fully transparent so the dialog stays out of the capture; the hiding handler
        // restores it.
        window.opacity = 0.0
        area.onHiding = EventHandler {
            window.opacity = 1.0
            // Nothing is added when capturedFile is null.
            area.capturedFile()?.let(attachedFiles::add)
        }
        area.show()
    }

    @ActionMethod
    fun showLogFiles() {
        BrowserLauncher.openUri(packageScene(), AppPaths.logsDirectory().toUri())
    }

    @ActionMethod
    fun videoTutorials() {
        BrowserLauncher.openDocumentation(packageScene())
    }

    @ActionMethod
    fun bookACall() {
        BrowserLauncher.openUrl(packageScene(), "https://booking.example/support-call")
    }

    /**
     * Returning DO_NOT_CLOSE keeps the dialog open when apply is invoked.
     */
    override fun apply() = CloseChoice.DO_NOT_CLOSE

    private fun Window?.takeSnapshot(): WritableImage? {
        if (this == null) return null
        val root = scene?.root ?: return null
        if (!isShowing) return null
        return try {
            // Scaling by the output scale gives device pixels: an 800×600 scene at scale 1.5
            // yields a 1200×900 image.
            root.snapshot(SnapshotParameters().apply { transform = Transform.scale(outputScaleX, outputScaleY) }, null)
        } catch (e: RuntimeException) {
            LOG.error(e) { "Could not take the window screenshot for the support report" }
            null
        }
    }

    /**
     * Converts to an AWT image for ImageIO, writes it as PNG and marks the file for deletion at
     * JVM exit; an IOException from the write reaches the caller before the delete is registered.
     */
    private fun Image.saveAs(file: Path) {
        ImageIO.write(SwingFXUtils.fromFXImage(this, null), "png", file.toFile())
        file.toFile().deleteOnExit()
    }

    companion object {
        private val LOG = ServiceLogger(LogManager.getLogger(classNameOf(SupportDialog.Companion::class.java)))

        /**
         * SHORTCUT_DOWN stands for the platform's shortcut modifier, so one combination serves
         * every platform.
         */
        internal val SEND_SHORTCUT: KeyCombination = KeyCodeCombination(KeyCode.V, KeyCombination.SHORTCUT_DOWN)
    }
}
