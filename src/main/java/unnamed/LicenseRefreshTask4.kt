/*
 * Each timer run starts a new background thread for the license refresh, so run returns at once
 * and the timer thread never waits on it. Runs can overlap if a refresh outlasts the timer period.
 * Both thrown errors and FailedResult2 outcomes are logged, not propagated.
 */
package unnamed

import java.util.TimerTask
import kotlin.concurrent.thread
import org.apache.logging.log4j.LogManager

class LicenseRefreshTask4(
    private val refresher: LicenseRefresher
) : TimerTask() {

    override fun run() {
        // This catch covers only a failure to start the thread. Errors inside the refresh are
        // handled in refreshLicense.
        try {
            // Run the refresh off the timer thread.
            thread(block = ::refreshLicense)
        } catch (e: Exception) {
            logger.error(e) { "failed to start background license refresh" }
        }
    }

    private fun refreshLicense() {
        try {
            val result = refresher.refresh()
            if (result is FailedResult2) {
                logger.error(result.cause) { "failed to refresh license - failed outcome" }
            }
        } catch (e: Exception) {
            logger.error(e) { "failed to refresh license" }
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
