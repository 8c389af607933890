package unnamed

import java.io.File
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.media.MediaPlayer
import javafx.stage.FileChooser
import javafx.stage.Modality
import javafx.stage.Window

/**
 * Reads a text file aloud into an MP3 file in the out folder beside it through the speech service ([SpeechClient],
 * run by [SpeechSynthesisTask]): the service key, the voice and the text file are chosen here, the
 * recent text files offered. The audio plays when it is ready where auto-play is ticked. The key, the
 * voice and the auto-play choice are kept in the global profile for the next time.
 */
class TextToSpeechDialog(owner: Window?) : BaseDialog(owner, Modality.NONE, "Text to Speech") {
    /** The text files read before, newest first. */
    val aiSettings = AiSettings("TextToSpeech")
    val textField = TextField(PreferenceStore2.getGlobalProfileStringOrDefault("TextToSpeechKey", ""))
    /** The address of the speech service; empty for the service's own address. */
    val endpointField = TextField(PreferenceStore2.getGlobalProfileStringOrDefault("TextToSpeechEndpoint", "")).apply { promptText = AiDefaults.instance.defaultSettings.endpoint }
    val voiceCombo = ComboBox<String>().apply {
        isEditable = true
        value = PreferenceStore2.getGlobalProfileStringOrDefault("TextToSpeechVoice", "")
    }
    val autoPlayCheck = CheckBox("Play when ready").apply {
        isSelected = PreferenceStore2.getBoolean("TextToSpeechAutoPlay", false)
    }
    /** The player of the last audio played, while it plays. */
    var mediaPlayer: MediaPlayer? = null
    private val fileCombo = ComboBox<String>().apply {
        isEditable = true
        maxWidth = Double.MAX_VALUE
        items.setAll(aiSettings.recentFiles().map { it.file.absolutePath })
        value = items.firstOrNull()
    }

    init {
        rx.registerFlag(PLAYING) { mediaPlayer != null }
    }

    override fun createContentPane(): Node = GridPane().apply {
        hgap = 8.0
        vgap = 8.0
        val browse = Button("...").apply { setOnAction { chooseFile() } }
        addRow(0, Label("Service key"), textField)
        addRow(1, Label("Voice"), voiceCombo)
        addRow(2, Label("Text file"), fileCombo, browse)
        addRow(3, Label("Service address"), endpointField)
        add(autoPlayCheck, 1, 4)
        GridPane.setHgrow(fileCombo, Priority.ALWAYS)
        setPrefSize(620.0, 180.0)
    }

    override fun createButtons() {
        addActionButton("synthesize").text = "Synthesize"
        addActionButton("stop").text = "Stop"
        addCloseButton()
    }

    private fun chooseFile() {
        val chooser = FileChooser()
        fileCombo.value?.let { File(it).parentFile }?.takeIf { it.isDirectory }?.let { chooser.initialDirectory = it }
        chooser.showOpenDialog(dialogPane.scene.window)?.let { fileCombo.value = it.absolutePath }
    }

    /** Reads the chosen text file into an MP3 file of the same name in the out folder beside it. */
    @ActionMethod
    fun synthesize(): SpeechSynthesisTask? {
        val textFile = fileCombo.value?.trim()?.takeIf { it.isNotEmpty() }?.let(::File)
        if (textFile == null) {
            rx.showMessage(findScene(), "Choose the text file to read.")
            return null
        }
        if (textFile.isFile && textFile.readText().isBlank()) {
            rx.showMessage(findScene(), "The text file ${textFile.name} is empty: there is no text to read.")
            return null
        }
        stop()
        return SpeechSynthesisTask(this, textFile, Mp3PathResolver.buildMp3FileFor(Mp3PathResolver(), textFile.absoluteFile))
    }

    /** Stops the audio playing. */
    @ActionMethod(PLAYING)
    fun stop() {
        mediaPlayer?.dispose()
        mediaPlayer = null
        rx.refreshFlags()
    }

    private companion object {
        const val PLAYING = "playing"
    }
}
