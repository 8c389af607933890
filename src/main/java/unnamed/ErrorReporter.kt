package unnamed

import java.util.Properties
import javafx.scene.Scene
import org.apache.logging.log4j.LogManager

/**
 * Shows error dialogs for the file explorer module. The exception goes to the log;
 * detected causes with a registered advice text appear in the dialog.
 */
internal object ErrorReporter {
    /**
     * The full exception goes only to this log; the dialog shows the message and, at most, an
     * advice.
     */
    private val log = ServiceLogger(LogManager.getLogger(classNameOf(ErrorReporter::class.java)))

    /** The advices for this module, loaded on first use. */
    private val advices: ErrorAdvisor by lazy { loadAdvices() }

    /** Reports an error via a dialog, with the full exception recorded in the log. */
    fun reportError(actions: Localizer2, scene: Scene, message: String, e: Throwable) {
        log.error(e) { message }
        actions.showError(scene, buildMessage(message, e), e)
    }

    /**
     * Reports an error whose dialog shows [message] followed by the given [detail].
     */
    fun reportErrorWithDetail(actions: Localizer2, scene: Scene, message: String, detail: String, e: Throwable) {
        log.error(e) { message }
        actions.showError(scene, joinMessage(message, detail), e)
    }

    /**
     * Builds the message for the dialog: the prefix plus, when a cause is
     * recognized, its advice.
     */
    fun buildMessage(message: String, e: Throwable): String {
        val advice = describeError(e) ?: return message
        return joinMessage(message, advice)
    }

    private fun joinMessage(message: String, advice: String) = "$message\n\n$advice"

    /**
     * Detects the cause of an exception and returns the advice text to show in
     * the dialog, or `null` when no advice is registered for it.
     */
    fun describeError(e: Throwable): String? {
        val error = describeException(e)
        // The advice is matched against the summary plus the stack trace, so rules can key on any
        // frame.
        val rule = advices.findAdviceRule(error, null) ?: return null
        return advices.expandAdviceText(rule)
    }

    /** A short summary followed by the stack trace, matched against the advices. */
    private fun describeException(e: Throwable) = StackTraces.describe(e) + "\n" + StackTraces.render(e)

    private fun loadAdvices(): ErrorAdvisor {
        val advices = ErrorAdvisor("FileExplorer")
        try {
            val props = Properties()
            // The base file must exist; if it is missing, loading fails, the error is logged, and
            // the advisor stays empty.
            javaClass.getResourceAsStream("advices.properties").use { loadProperties(props, it) }
            val localized = advicesFileName()
            // The localized file is optional and loaded second, so its keys override the base
            // ones.
            javaClass.getResourceAsStream(localized)?.use { loadProperties(props, it) }
            AdviceConfigLoader.loadAdvices(props, advices)
        } catch (e: Exception) {
            // A failure here is logged instead of thrown, so reporting an error never fails
            // because of its advices.
            log.error(e) { "The file explorer could not read its advices" }
        }
        return advices
    }

    private fun advicesFileName() =
        "advices_" + currentLanguage().replace('-', '_') + ".properties"
}
