/*
 * Runs license verification each time the timer fires and logs failures instead of letting them
 * escape.
 */
package unnamed

import java.util.TimerTask
import org.apache.logging.log4j.LogManager

/**
 * Timer task that handles due transitions.
 */
class DueTransitionsTask(private val transitions: LicenseRevalidator) : TimerTask() {
    override fun run() {
        // Catching here keeps the exception from killing the java.util.Timer thread, which would
        // stop all of its tasks.
        try {
            transitions.verifyLicense()
        } catch (e: Exception) {
            logger.error(e) { "failed to handleDueTransitions" }
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
