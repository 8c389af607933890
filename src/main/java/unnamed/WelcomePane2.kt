package unnamed

import org.apache.logging.log4j.LogManager
import java.io.File
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.control.ComboBox
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.Separator
import javafx.scene.control.ToggleButton
import javafx.scene.control.ToggleGroup
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/** The startup screen: a segmented mode selector on top, the database list, and a [runButton] whose label and
 * action follow the selected mode. */
class WelcomePane2(
  private val strings: Localizer2,
  private val dbPicker: DbmsGridPane,
  private val onConnect: (dbms: String, connector: Any?) -> Unit,
  private val onDesign: (dbms: String) -> Unit,
  private val onImport: (file: File, dbms: String) -> Unit,
  private val defaultDatabase: () -> String,
  private val onSample: ((dbms: String) -> Unit)?,
) : VBox() {

  private val modeGroup = ToggleGroup()
  /**
   * The Sample segment exists only when a sample handler was given, so every other lookup in this
   * map must cope with SAMPLE being absent.
   */
  private val modeButtons = StartupMode.entries.filter { it != StartupMode.SAMPLE || onSample != null }
    .associateWith { createModeButton(it) }
  private val descriptionLabel = Label().addStyleClasses("segment-description", "text-muted", "line-height-large")
  private val fileCombo = ComboBox<String>()
  private val importRow = HBox().spaceHBox()
  private val runButton = Button().apply {
    id = "runSelection"
    styleClass.add("run-selection")
    graphic = StackPane(strings.icon("runSelection")).addStyleClasses("arrow-disc")
    contentDisplay = ContentDisplay.RIGHT
    setOnAction { runAction() }
  }

  /** The header holding the mode selector and the description next to it. */
  private val header: BorderPane
  private var mode = StartupMode.CONNECT
  private var descriptionMode: StartupMode? = null

  init {
    val segment = HBox().addStyleClasses("segmented").apply {
      children += modeButtons.values
      // A negative-infinity max size makes the segment and import row keep their preferred size
      // instead of stretching.
      maxWidth = Double.NEGATIVE_INFINITY
      maxHeight = Double.NEGATIVE_INFINITY
    }
    // A click on the already selected segment would clear the group and leave no mode highlighted,
    // so the previous toggle is reselected at once.
    modeGroup.selectedToggleProperty().addListener { _, old, new -> if (new == null) modeGroup.selectToggle(old) }
    descriptionLabel.id = "segmentDescription"
    // Wrap, and let the label shrink below the width of its text.
    descriptionLabel.isWrapText = true
    descriptionLabel.minWidth = 0.0
    descriptionLabel.prefWidth = 0.0
    descriptionLabel.maxWidth = Double.MAX_VALUE
    header = BorderPane().apply {
      left = segment
      center = descriptionLabel
      BorderPane.setAlignment(segment, Pos.CENTER_LEFT)
      BorderPane.setAlignment(descriptionLabel, Pos.CENTER_LEFT)
      BorderPane.setMargin(descriptionLabel, Insets(0.0, 0.0, 0.0, 16.0))
      minHeight = javafx.scene.layout.Region.USE_PREF_SIZE
    }
    fileCombo.apply {
      isEditable = true
      maxWidth = Double.MAX_VALUE
      promptText = strings.getString("importFilePrompt.text")
      AiSettings("DataLoader").recentFiles().forEach { items += it.file.absolutePath }
      // Typing in the editor does not commit the combo value, so the run button listens to the
      // editor text instead.
      editor.textProperty().addListener { _, _, _ -> updateRunButton() }
    }
    HBox.setHgrow(fileCombo, Priority.ALWAYS)
    importRow.children.addAll(fileCombo, strings.button("browseImportFile") { browseImportFile() })
    // The import row matches the width of the mode selector above it.
    importRow.prefWidthProperty().bind(segment.widthProperty())
    importRow.maxWidth = Double.NEGATIVE_INFINITY
    // A hidden import row leaves no gap in the layout outside Import mode.
    importRow.bindManagedToVisible()
    dbPicker.selectedDbmsProperty().addListener { _, _, _ -> updateRunButton() }
    dbPicker.selectedConnectorProperty().addListener { updateRunButton() }
    dbPicker.onDoubleClick = { runAction() }
    VBox.setVgrow(dbPicker, Priority.ALWAYS)
    val footer = HBox().spaceHBox(14.0).alignHBox(Pos.CENTER_LEFT).addChildren(
      strings.link("settings").addStyleClasses("footer-link"),
      createSpacer(),
      runButton,
    )
    spaceVBox(); padRegion(16.0, 30.0, 12.0, 30.0)
    addStyleClasses("welcome")
    children.addAll(header, importRow, dbPicker, Separator(), footer)
    // Runs after all children exist, since it updates the picker, description and run button.
    setMode(StartupMode.CONNECT, logChange = false)
  }

  /** Detaches the description label from the header and hands it to the caller to place elsewhere. */
  fun takeDescription(): Label {
    // Afterwards updateDescription still sets the detached label's text, so the caller's copy
    // keeps following the mode.
    header.center = null
    return descriptionLabel
  }

  /** Switches the pane to the Design mode. */
  fun showDesign() = setMode(StartupMode.DESIGN, logChange = false)

  private fun createModeButton(startupMode: StartupMode): ToggleButton {
    return ToggleButton(strings.getString("${startupMode.labelKey}.text"), strings.icon(startupMode.labelKey)).apply {
      id = startupMode.labelKey
      toggleGroup = modeGroup
      setOnAction { setMode(startupMode, logChange = true) }
      // The description follows the hovered segment and falls back to the selection once the pointer leaves it.
      addEventHandler(MouseEvent.MOUSE_ENTERED, object : EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent) {
          descriptionMode = startupMode
          updateDescription()
        }
      })
      addEventHandler(MouseEvent.MOUSE_EXITED, object : EventHandler<MouseEvent> {
        override fun handle(event: MouseEvent) {
          // Cleared only if this segment set the hover, so a late exit from one button does not
          // undo the enter of its neighbour.
          if (descriptionMode == startupMode) {
            descriptionMode = null
            updateDescription()
          }
        }
      })
      if (startupMode == StartupMode.DESIGN) styleClass += "pro-feature"
    }
  }

  private fun setMode(target: StartupMode, logChange: Boolean) {
    val previous = mode
    val changed = target != previous
    // Only user clicks are logged; the initial mode and showDesign pass false so they are not
    // recorded as changes.
    if (logChange && changed) log.info { modeLabel(target) }
    mode = target
    // getValue throws if target has no button, which happens for SAMPLE when onSample is null.
    modeGroup.selectToggle(modeButtons.getValue(target))
    dbPicker.logicalOnly = target == StartupMode.DESIGN
    // A null list removes the restriction, so leaving Sample shows every database again.
    dbPicker.allowedNames = if (target == StartupMode.SAMPLE) SampleDatabases.sampleNames else null
    dbPicker.setPreviewVisible(target == StartupMode.CONNECT)
    if (target == StartupMode.DESIGN) {
      // Open on LOGICAL ONLY; keep the selection while the mode stays the same.
      if (changed || dbPicker.getSelectedDbms() == null) dbPicker.setSelectedDbms("LogicalDesign")
    } else if (target == StartupMode.SAMPLE) {
      // Only the sample databases may be selected: anything else is reset to the first sample.
      if (dbPicker.getSelectedDbms() !in SampleDatabases.sampleNames) {
        // first() throws if the sample list is empty.
        dbPicker.setSelectedDbms(SampleDatabases.sampleNames.first())
      }
    } else if (previous == StartupMode.SAMPLE || dbPicker.getSelectedDbms() == null
      || dbPicker.getSelectedDbms() == "LogicalDesign") {
      // Restore the default database when coming back from a mode that forced a selection.
      dbPicker.setSelectedDbms(defaultDatabase())
    }
    importRow.isVisible = target == StartupMode.IMPORT
    updateDescription()
    updateRunButton()
  }

  private fun updateDescription() {
    // A hovered segment takes precedence over the selected mode until the pointer leaves it.
    val shown = descriptionMode ?: mode
    descriptionLabel.text = strings.getString("${shown.labelKey}.description.text")
  }

  private fun updateRunButton() {
    val dbms = dbPicker.getSelectedDbms()
    // Connect names the selected database.
    runButton.text = if (mode == StartupMode.CONNECT && dbms != null) {
      // A chosen saved connection names itself, with a second line where it lets the AI assistant in (licensed editions).
      val connector = dbPicker.getSelectedConnector()
      create(connector?.name?.let { strings.getString("runConnectTo.text", it) }, AppContext.LicenseStatus.isLicensed(), connector?.aiAccess == true,
        strings.getString("runConnectTo.text", dbms), strings.getString("runConnectAiAccess.text"))
        .let { lines -> lines.aiAccess?.let { "${lines.name}\n$it" } ?: lines.name }
    } else {
      strings.getString("${mode.runKey}.text")
    }
    // Import also needs a non-blank path; a path of only spaces counts as empty because importPath
    // trims it.
    runButton.isDisable = dbms == null || (mode == StartupMode.IMPORT && importPath().isEmpty())
  }

  /** The trimmed text of the import file field. */
  private fun importPath(): String = fileCombo.editor.text.orEmpty().trim()

  private fun runAction() {
    // Double-click on the picker calls this directly, so the button's disabled state is rechecked
    // to apply the same rules as a click.
    if (runButton.isDisable) return
    // `runButton` is disabled whenever `dbms` is null, so reaching here without a database is a pane bug.
    val dbms = checkNotNull(dbPicker.getSelectedDbms()) { "the New Project pane has no database selected" }
    when (mode) {
      StartupMode.CONNECT -> onConnect(dbms, dbPicker.getSelectedConnector())
      StartupMode.DESIGN -> onDesign(dbms)
      StartupMode.IMPORT -> onImport(File(importPath()), dbms)
      StartupMode.SAMPLE -> onSample?.invoke(dbms)
    }
  }

  private fun browseImportFile() {
    val file = FileDialogs.chooseFile(
      scene, strings.getString("importFilePrompt.text"), formats = arrayOf(FileFormat.ALL)) ?: return
    // Setting the value updates the editor text, which refreshes the run button through its
    // listener.
    fileCombo.value = file.absolutePath
  }

  private fun createSpacer(): Region = Region().apply { HBox.setHgrow(this, Priority.ALWAYS) }

  private fun modeLabel(mode: StartupMode) = "Welcome grid mode: ${mode.id}"

  companion object {
    private val log = ServiceLogger(LogManager.getLogger(classNameOf(WelcomePane2::class.java)))
  }
}
