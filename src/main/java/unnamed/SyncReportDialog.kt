/*
 * Gathers the settings for a sync report and, on export, packs them into an ExportRequest that
 * becomes the dialog's result. Most controls start from values in PreferenceStore2, and export
 * writes the current choices back, so the next dialog opens with the last choices. The file field
 * follows the format radios: switching format rewrites its extension, and parsePath applies the
 * selected extension again whenever the text is read. The export action is tied to the "canExport"
 * flag, which is re-checked through rx.refresh on each title or file edit. chosenPath links
 * chooseFile and export so a file already confirmed in the picker is not asked about twice.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.nio.file.Paths
import java.time.LocalDate
import javafx.scene.Node
import javafx.scene.control.Alert
import javafx.scene.control.ButtonBar
import javafx.scene.control.CheckBox
import javafx.scene.control.RadioButton
import javafx.scene.control.TextField
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

/**
 * Input dialog for generating a sync report: title, direction of the changes, what to include,
 * format and target file.
 */
class SyncReportDialog(
    provider: WorkspaceProvider,
    leftName: String,
    rightName: String,
    hasScript: Boolean,
    private val date: LocalDate,
    private val defaultFolder: Path?,
) : DialogBase<ExportRequest>(provider) {

    private val titleField: TextField = rx.textField("title")
    private val fromRightRadio: RadioButton = rx.radio("fromTo", true, rightName, leftName).apply {
        // Mnemonic parsing is off so underscores in the side names are shown literally and not
        // taken as keyboard mnemonics.
        id = "fromRight"
        isMnemonicParsing = false
    }
    private val fromLeftRadio: RadioButton = rx.radio("fromTo", false, leftName, rightName).apply {
        id = "fromLeft"
        isMnemonicParsing = false
    }

    private val onlyFilteredBox: CheckBox =
        rx.checkBox("onlyFiltered", PreferenceStore2.getBoolean("syncReportOnlyFiltered", true))

    private val includeIgnoredBox: CheckBox =
        rx.checkBox("includeIgnored", PreferenceStore2.getBoolean("syncReportIncludeIgnored", true))

    /**
     * The box can only start checked when a script exists, and it is disabled when there is none.
     */
    private val includeScriptBox: CheckBox =
        rx.checkBox("includeScript", hasScript && PreferenceStore2.getBoolean("syncReportIncludeScript", false)).apply {
            isDisable = !hasScript
        }

    private val htmlRadio = rx.radio("html")

    private val markdownRadio = rx.radio("markdown")

    private val fileField: TextField = rx.textField("file")

    private val openAfterBox = rx.checkBox("openAfter", PreferenceStore2.getBoolean("syncReportOpenAfter", true))

    /** The file chosen via the file chooser. When the current field text resolves to this
     *  exact path the user already acknowledged its replacement, so export skips the re-ask. */
    private var chosenPath: Path? = null

    init {
        // Each group makes its pair of radios mutually exclusive; the groups need no field because
        // the toggles keep them.
        ToggleGroup().apply { toggles.addAll(fromRightRadio, fromLeftRadio) }
        ToggleGroup().apply { toggles.addAll(htmlRadio, markdownRadio) }

        val savedFormat = PreferenceStore2.getString("syncReportFormat")
        // A missing or unknown saved format name falls back to html.
        val initialFormat = DocFormat.entries.firstOrNull { it.name == savedFormat } ?: DocFormat.html
        htmlRadio.isSelected = initialFormat == DocFormat.html
        markdownRadio.isSelected = initialFormat == DocFormat.markdown

        // This must run before buildTargetPath, which derives the default file name from the title
        // text.
        titleField.text = rx.getString("defaultTitle.text", leftName, rightName)
        // The prefilled default name is a suggestion, not a user choice, so it never marks
        // the path as acknowledged.
        fileField.text = buildTargetPath(initialFormat).toString()
        // One listener on the markdown radio covers both formats, since any switch within the
        // shared group changes this radio's selection.
        markdownRadio.selectedProperty().addListener { _, _, _ ->
            fileField.text = fileField.text.withFormatExtension()
        }

        titleField.textProperty().addListener { _, _, _ -> rx.refresh() }
        fileField.textProperty().addListener { _, _, _ -> rx.refresh() }
        // Export stays disabled until canExportNow holds: a non-blank title and a parsable,
        // non-empty file path.
        rx.registerFlag("canExport") { canExportNow() }
        rx.refresh()

        // Only the OK_DONE button yields the result; cancel or closing the window gives null.
        setResultConverter { buttonType ->
            if (buttonType?.buttonData == ButtonBar.ButtonData.OK_DONE) result else null
        }
    }

    override fun createContentPane(): Node {
        titleField.prefColumnCount = 36
        fileField.prefColumnCount = 30
        return GridPane().setGaps().setPadding()
            .setColumnWidths(-2, -1)
            .addCell(rx.label("titleLabel"), "0,0,r,c")
            .addCell(titleField, "1,0,f,c")
            .addCell(rx.label("changesLabel"), "0,1,r,t")
            .addCell(VBox().spaceVBoxNarrow().addChildren(fromRightRadio, fromLeftRadio), "1,1,l,c")
            .addCell(rx.label("includeLabel"), "0,2,r,t")
            .addCell(
                VBox().spaceVBoxNarrow().addChildren(onlyFilteredBox, includeIgnoredBox, includeScriptBox),
                "1,2,l,c",
            )
            .addCell(rx.label("formatLabel"), "0,3,r,c")
            .addCell(HBox().spaceHBoxNarrow().addChildren(htmlRadio, markdownRadio), "1,3,l,c")
            .addCell(rx.label("fileLabel"), "0,4,r,c")
            .addCell(HBox().spaceHBoxNarrow().addChildren(fileField, rx.button("chooseFile")), "1,4,f,c")
            .addCell(openAfterBox, "1,5,l,c")
    }

    override fun createButtons() {
        addActionButton("export", ButtonBar.ButtonData.OK_DONE)
        addCancelButton()
    }

    /** Lets the user pick the target file and remembers the chosen path as acknowledged. */
    @ActionMethod
    fun chooseFile() {
        // An unparsable or empty field gives no initial folder or name, so the chooser opens with
        // its defaults.
        val initial = parsePath()?.toFile()
        // Filter by the selected format and start from the folder and name of the current path.
        FileDialogs.chooseFile(
            findScene(),
            rx.getString("chooseFileTitle.text"),
            FileOperation.save,
            arrayOf(selectedFormat().format),
            initial?.parentFile?.takeIf { it.isDirectory },
            initial?.name,
        )?.let {
            fileField.text = it.absolutePath
            // This is set after the text, and if the user later edits the field to another path,
            // isOverwrite no longer matches it and asks again.
            chosenPath = it.toPath()
        }
    }

    @ActionMethod("canExport")
    fun export() {
        // An unusable path leaves the dialog open without a result.
        val filePath = parsePath() ?: return
        // Confirm replacing an existing file, unless it is the path just chosen in the file chooser.
        if (filePath.isOverwrite(chosenPath) && !rx.confirm(
                findScene(),
                "confirmReplace",
                Alert.AlertType.CONFIRMATION,
                filePath.toString(),
            )
        ) return
        // The folder is remembered so buildTargetPath starts there next time; a path with no
        // parent stores null.
        PreferenceStore2.setString("syncReportFolder", filePath.parent?.toString())
        PreferenceStore2.setString("syncReportFormat", selectedFormat().name)
        PreferenceStore2.setBoolean("syncReportOnlyFiltered", onlyFilteredBox.isSelected)
        PreferenceStore2.setBoolean("syncReportIncludeIgnored", includeIgnoredBox.isSelected)
        // A disabled box is forced off, so saving it would overwrite the user's real preference
        // for reports that do have a script.
        if (!includeScriptBox.isDisable) PreferenceStore2.setBoolean("syncReportIncludeScript", includeScriptBox.isSelected)
        PreferenceStore2.setBoolean("syncReportOpenAfter", openAfterBox.isSelected)
        setResult(
            ExportRequest(
                title = titleField.text.trim(),
                fromSide = if (fromRightRadio.isSelected) SyncSide.right else SyncSide.left,
                onlyFilteredNodes = onlyFilteredBox.isSelected,
                includeIgnoredNodes = includeIgnoredBox.isSelected,
                includeScript = includeScriptBox.isSelected,
                format = selectedFormat(),
                target = filePath,
                openAfter = openAfterBox.isSelected,
            )
        )
        // Hiding comes after setResult so the dialog closes with the request already stored.
        hide()
    }

    override fun apply() = CloseChoice.CLOSE

    private fun selectedFormat(): DocFormat = if (markdownRadio.isSelected) DocFormat.markdown else DocFormat.html

    /** Default `<title>-<yyyy-MM-dd>.<ext>` under the remembered (or fallback) folder. */
    private fun buildTargetPath(format: DocFormat): Path {
        // For example, the title "Sync A/B" becomes "Sync-A-B", then the ISO date from
        // LocalDate.toString and the format extension are appended.
        val baseName = titleField.text.replace(INVALID_CHARS, "-").trim('-') + "-" + date +
                "." + format.format.extension
        // Folder priority: the remembered folder, then the constructor's defaultFolder, then the
        // user directory.
        val folder = PreferenceStore2.getString("syncReportFolder")?.let { Paths.get(it) } ?: defaultFolder ?: AppPaths.userDirectory()
        return folder.resolve(baseName)
    }

    private fun parsePath(): Path? {
        // A null field text is treated as empty.
        val text = fileField.text?.trim().orEmpty()
        if (text.isEmpty()) return null
        return try {
            // Normalizing first makes the parsed path always carry the selected format's
            // extension, even if the user typed another.
            Paths.get(text.withFormatExtension())
        } catch (_: InvalidPathException) {
            null
        }
    }

    /** Swaps any known format extension in [this] for the currently selected format's. */
    private fun String.withFormatExtension(): String {
        val target = selectedFormat().format.extension
        // Gathers the extensions of every format, stripping the "*." prefix from each file
        // pattern.
        val allExtensions = DocFormat.entries.flatMap { it.format.extensions.map { pattern -> pattern.removePrefix("*.") } }
        // The first known extension that is really a suffix is removed; a name that ends in no
        // known extension is kept whole and only gets the target appended.
        val stripped = allExtensions.firstNotNullOfOrNull { ext ->
            removeSuffix(".$ext").takeIf { it != this }
        } ?: this
        return "$stripped.$target"
    }

    private fun canExportNow(): Boolean =
        !titleField.text.isNullOrBlank() && parsePath() != null

    companion object {
        /**
         * Each run of characters other than letters, digits, dot, underscore and hyphen becomes a
         * single "-" in the default file name.
         */
        private val INVALID_CHARS: Regex = Regex("[^\\p{L}\\p{N}._-]+")
    }
}
