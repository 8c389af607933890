/*
 * Dialog that gathers the settings for opening an SQL file and yields a ParseResult holding the
 * DBMS name, an optional file, a charset that may be null, and a parse flag. The open-file
 * checkbox controls whether the file, charset and parse controls are enabled, through a listener
 * that calls refreshEnabledState. chooseFile is bound to the flagOpenSqlFile flag, and that flag
 * follows the same checkbox. apply stores the ParseResult, and the result converter hands it back
 * only when the OK button closes the dialog. Parsing is requested only in the pro edition, however
 * the checkbox is set.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import java.io.File
import java.nio.charset.Charset
import javafx.scene.Node
import javafx.scene.control.ButtonBar.ButtonData
import javafx.scene.control.ButtonType
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.stage.Window
import javafx.util.Callback

class OpenSqlFileDialog(window: Window, dbms: String? = null, openFileByDefault: Boolean = true) : DialogBase<ParseResult>(window) {
    private val fileCombo: ComboBox<String> = rx.comboBox("fileCombo")
    private val charsetCombo: ComboBox<Charset> = rx.comboBox("charsetCombo")
    private val dbmsCombo: ComboBox<String> = rx.comboBox("dbmsCombo")
    private val parseCheckBox: CheckBox
    private val openFileCheckBox: CheckBox
    private val fileLabel: Label
    private val charsetLabel: Label
    /**
     * Supplies the recent files that prefill fileCombo and records each file picked in chooseFile.
     */
    private val sqlEditorHistory = AiSettings("SQLEditor")

    init {
        if (isProEdition) {
            rx.setQualifier("pro")
        }
        dbmsCombo.isEditable = false
        dbmsCombo.installTypeAhead()
        dbmsCombo.items.addAll(Dbms.allDbmsNames())
        // A passed dbms takes priority. Otherwise the stored ParseRdbms preference is used, with
        // MySql as the fallback. A passed dbms also locks the combo in the next step.
        dbmsCombo.value = dbms ?: PreferenceStore2.getStringOrDefault(
            "ParseRdbms",
            "MySql"
        )

        dbms?.let { dbmsCombo.isDisable = true }
        parseCheckBox = rx.checkBox("parseCheckBox", true)
        openFileCheckBox = rx.checkBox("openFileCheckBox", openFileByDefault)

        fileLabel = rx.label("fileLabel")
        charsetLabel = rx.label("charsetLabel")

        // The flag mirrors the open-file checkbox, and chooseFile carries the same flag name in
        // its ActionMethod annotation.
        rx.registerFlag("flagOpenSqlFile") { openFileCheckBox.isSelected }
        openFileCheckBox.selectedProperty().addListener { _, _, _ ->
            refreshEnabledState()
        }
        // A null first entry is a valid choice and is preselected. Both the closed combo and its
        // list render it as CharsetListCell with the detectCharset text, and apply passes it
        // through as a null charset.
        charsetCombo.items.add(null)
        charsetCombo.items.addAll(Charset.availableCharsets().values)
        charsetCombo.value = null
        charsetCombo.buttonCell = CharsetListCell(rx.getString("detectCharset.text"))
        charsetCombo.cellFactory = Callback {
            CharsetListCell(rx.getString("detectCharset.text"))
        }
        sqlEditorHistory.recentFiles().forEach {
            fileCombo.items.add(it.fileLocation.absolutePath)
        }
        // Called once here so the initial checkbox value sets each control's state. The listener
        // handles later toggles.
        refreshEnabledState()
        fileCombo.isEditable = true
        fileCombo.maxWidth = Double.MAX_VALUE
        HBox.setHgrow(fileCombo, Priority.ALWAYS)

        // A null button or any button other than OK_DONE gives null. OK gives the result field
        // that apply fills.
        resultConverter = Callback<ButtonType, ParseResult?> {
            if (it != null && it.buttonData == ButtonData.OK_DONE) result as ParseResult? else null
        }
    }


    /**
     * Evaluated on every access, so the license state is read again each time.
     */
    private val isProEdition: Boolean get() = LicenseFacade.state.isPro

    fun refreshEnabledState() {
        fileLabel.isDisable = !openFileCheckBox.isSelected
        charsetLabel.isDisable = !openFileCheckBox.isSelected
        fileCombo.isDisable = !openFileCheckBox.isSelected
        charsetCombo.isDisable = !openFileCheckBox.isSelected
        // Also disabled outside the pro edition, even when a file is to be opened.
        parseCheckBox.isDisable = !openFileCheckBox.isSelected || !isProEdition

        rx.refreshFlags()
    }


    override fun createContentPane(): Node {
        return GridPane().apply {
            setGaps()
            setPadding()
        }.setColumnWidths(-2, -1
        ).addCell(rx.label("dbmsLabel"), "0,0,r,c"
        ).addCell(dbmsCombo, "1,0,l,c"
        ).addCell(openFileCheckBox, "1,1,l,c"
        ).addCell(fileLabel, "0,2,r,c"
        ).addCell(
            HBox().spaceHBoxNarrow().addChildren(
                fileCombo,
                rx.button("chooseFile")
            ),
            "1,2,f,c"
        ).addCell(charsetLabel, "0,3,r,c"
        ).addCell(charsetCombo, "1,3,l,c"
        ).addCell(parseCheckBox, "1,4,l,c")
    }

    override fun createButtons() {
        this.addOkButton()
        this.addCancelButton()
    }

    @ActionMethod("flagOpenSqlFile")
    fun chooseFile() {
        val file: File? = FileDialogs.chooseFile(
            findScene(this),
            rx.getString("chooseFileTitle.text"),
            FileOperation.open,
            arrayOf<FileFormat>(FileFormat.ALL, FileFormat.SQL, FileFormat.GROOVY, FileFormat.TXT)
        )
        // A null file leaves both the combo and the recent-file history unchanged.
        if (file != null) {
            fileCombo.value = file.absolutePath
            sqlEditorHistory.addRecentFile(file)
        }
    }

    override fun apply(): CloseChoice {
        // Null or blank text means no file, so the ParseResult carries a null file.
        val file = fileCombo.value.let {
            if (it.isNullOrBlank()) null else File(fileCombo.value)
        }
        // The parse flag is ANDed with isProEdition again, so a checked box outside pro still
        // yields false.
        this.result = ParseResult(dbmsCombo.value, file, charsetCombo.value, parseCheckBox.isSelected && isProEdition)
        return CloseChoice.CLOSE
    }

}
