/*
 * Runs project-supplied Groovy scripts for synchronization, but only when the project is trusted.
 * runScript evaluates a filter script, and when the script returns a SyncFilter it passes that
 * filter to pair.removeIf. runInitScript evaluates the project's init script with the project
 * bound as a variable. Both bind the output stream as out and write Skipped, Ok or the error
 * message to it, and a null or blank script does nothing.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.schema.Project
import groovy.lang.Binding
import java.io.IOException
import java.io.OutputStream

object SyncScriptRunner {
    private val log = logger()

    @JvmStatic
    fun runScript(
        pair: SyncPair?,
        script: String?,
        isProjectTrustAccepted: Boolean,
        sysout: OutputStream = System.out
    ) {
        // Trust is checked only when there is a script to run, so a blank script writes nothing,
        // whether or not the project is trusted.
        if (!script.isNullOrBlank() && !isProjectTrustAccepted) {
            sysout.write("Skipped: the project is not trusted to run its code".toByteArray())
            log.info(m = ::filterSkippedMessage)
        } else if (!script.isNullOrBlank()) {
            val binding = Binding()
            binding.setProperty("out", sysout)
            try {
                val result = ScriptEvaluator.shell.evaluate(binding, script)
                // Any other result, or a null pair, is ignored, and Ok is still written.
                if (pair != null && result is SyncFilter) {
                    pair.removeIf(result)
                }
                sysout.write("Ok".toByteArray())
            } catch (t: Throwable) {
                writeError(t, sysout)
            }
        }
    }

    /** Runs the project's sync init script, with the project bound as `project`. */
    @JvmStatic
    fun runInitScript(project: Project, sysout: OutputStream = System.out) {
        if (!project.syncInitScript.isNullOrBlank() && !project.isCodeTrusted) {
            sysout.write("Skipped: the project is not trusted to run its code".toByteArray())
            log.info(m = ::initScriptSkippedMessage)
        } else if (!project.syncInitScript.isNullOrBlank()) {
            val binding = Binding()
            binding.setProperty("out", sysout)
            binding.setVariable("project", project)
            try {
                ScriptEvaluator.shell.evaluate(binding, project.syncInitScript)
                sysout.write("Ok".toByteArray())
            } catch (t: Throwable) {
                writeError(t, sysout)
            }
        }
    }

    private fun writeError(t: Throwable, sysout: OutputStream) {
        log.error(t, m = ::scriptFailedMessage)
        try {
            // Falls back to the class name when the exception has no message; if writing fails
            // here, that failure is only logged.
            sysout.write((t.message ?: ClassNames.nameOf(t)).toByteArray())
        } catch (t1: IOException) {
            log.error(t1, m = ::logFailureMessage)
        }
    }

    private fun filterSkippedMessage(): String = "The synchronization filter was skipped: the project is not trusted to run its code"

    private fun initScriptSkippedMessage(): String = "The synchronization init script was skipped: the project is not trusted to run its code"

    private fun scriptFailedMessage(): String = "The sync script failed."

    private fun logFailureMessage(): String = "Cannot write the sync script's failure to its log."
}
