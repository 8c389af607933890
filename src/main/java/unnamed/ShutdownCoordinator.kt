package unnamed

import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs the process teardown steps and records a [ProcessOutcome] the caller can wait on.
 *
 * [awaitOutcome] returns as soon as the outcome is known, or once the timeout elapses.
 */
class ShutdownCoordinator(
    private val stopMcpServerStep: () -> Unit,
    private val releaseLoanStep: () -> Unit,
    private val drainBackgroundStep: () -> Unit,
    private val closeHttpClientsStep: () -> Unit,
    private val onStepError: (step: String, error: Exception) -> Unit,
) {
    /**
     * The count of one is released by whichever of shutdown or refuse completes first.
     */
    private val latch = CountDownLatch(1)
    private val outcome = AtomicReference<ProcessOutcome?>(null)

    /**
     * Runs every teardown step in order, then records [ProcessOutcome.FINISHED].
     * A failure in one step is reported through [onStepError] and does not stop the later steps.
     */
    fun shutdown() {
        // The steps run in a fixed order: the MCP server stops first, and the HTTP clients close
        // last.
        runStep("stop the DbSchema MCP server", stopMcpServerStep)
        runStep("release the floating license loan", releaseLoanStep)
        runStep("drain the background work", drainBackgroundStep)
        runStep("close the HTTP clients", closeHttpClientsStep)
        // If refuse() already ran, this outcome is ignored and REFUSED stands.
        complete(ProcessOutcome.FINISHED)
    }

    /**
     * Records [ProcessOutcome.REFUSED] without running any teardown step.
     */
    fun refuse() {
        complete(ProcessOutcome.REFUSED)
    }

    /**
     * Blocks until the outcome is known, returning [ProcessOutcome.TIMED_OUT] if it is not
     * recorded within [timeout].
     */
    fun awaitOutcome(timeout: Duration): ProcessOutcome {
        try {
            // The boolean result is ignored because a null outcome below already signals a
            // timeout.
            latch.await(timeout.toMillis(), TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            // The interrupt flag is restored; an interrupted wait returns the outcome known so far
            // or TIMED_OUT.
            Thread.currentThread().interrupt()
        }
        return outcome.get() ?: ProcessOutcome.TIMED_OUT
    }

    private fun runStep(
        name: String,
        step: () -> Unit,
    ) {
        try {
            step()
        } catch (e: Exception) {
            onStepError(name, e)
        }
    }

    private fun complete(result: ProcessOutcome) {
        // The compare-and-set makes the first outcome final and counts the latch down only once.
        if (outcome.compareAndSet(null, result)) {
            latch.countDown()
        }
    }
}
