/*
 * Turns a text file into speech in the background, using the settings of a TextToSpeechDialog.
 * synthesize records the file as recent and builds SSML from its lines and the chosen voice. It
 * writes the audio to outputFile, then saves the key, endpoint, voice and auto-play setting to
 * preferences. On success the file is played when auto-play is checked.
 */
package unnamed

import java.io.File
import javafx.concurrent.Task
import javafx.scene.media.Media
import javafx.scene.media.MediaPlayer

class SpeechSynthesisTask(
    private val owner: TextToSpeechDialog, private val textFile: File?,
    private val outputFile: File
) : Task<Unit?>() {
    @Throws(Exception::class)
    override fun call() {
        synthesize()
    }

    @Throws(Exception::class)
    protected fun synthesize() {
        val settings = owner.aiSettings
        // textFile must not be null; the !! throws otherwise and the task fails.
        settings.addRecentFile(textFile!!)
        // A blank endpoint, after trimming, falls back to the default service.
        val service = owner.endpointField.text.trim().takeIf { it.isNotEmpty() }?.let { SpeechClient(AppConfig.client(), it) } ?: AiDefaults.instance.defaultSettings
        val speech = service.synthesizeToFile(
            owner.textField.text,
            SsmlBuilder.buildSsml(
                textFile!!.readLines(),
                owner.voiceCombo.value
            ), outputFile.toPath()
        )
        // An HttpFailure result is shown, with its body cut to 10000 characters, but is not thrown
        // here; the preferences below are written afterwards.
        if (speech is HttpFailure) {
            owner.rx.showMessage(
                findScene(owner),
                """
     Response Code: ${(speech as HttpFailure).statusCode}
     ${(speech as HttpFailure).statusDescription}
     ${(speech as HttpFailure).body.take(10000)}
     """.trimIndent()
            )
        }
        PreferenceStore2.setGlobalProfileString(
            "TextToSpeechKey",
            owner.textField.text
        )
        PreferenceStore2.setGlobalProfileString("TextToSpeechEndpoint", owner.endpointField.text.trim())
        PreferenceStore2.setGlobalProfileString(
            "TextToSpeechVoice",
            owner.voiceCombo.value
        )
        PreferenceStore2.setBoolean(
            "TextToSpeechAutoPlay",
            owner.autoPlayCheck.isSelected
        )
    }

    override fun succeeded() {
        if (owner.autoPlayCheck.isSelected) {
            val song = Media(outputFile.toURI().toString())
            owner.mediaPlayer = MediaPlayer(song)
            owner.mediaPlayer!!.play()
            owner.rx.refreshFlags()
        }
    }

    override fun failed() {
        owner.rx.showError(findScene(owner), exception)
    }
}
