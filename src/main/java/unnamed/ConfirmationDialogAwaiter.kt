/*
 * Lets a suspending caller wait for a ConfirmationDialog that lives on the JavaFX thread.
 * askConfirmation builds and shows the dialog through fxRunner, and completes a deferred from the
 * result property or from awaitDecision, whichever comes first. The caller waits for that deferred
 * for up to timeout. On a timeout or a cancellation it dismisses the dialog through fxRunner, then
 * returns null or rethrows.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import javafx.beans.value.ChangeListener
import javafx.stage.Window
import kotlin.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import org.apache.logging.log4j.LogManager

class ConfirmationDialogAwaiter(
    private val fxRunner: (Runnable) -> Unit,
    private val timeout: Duration
) {
    suspend fun askConfirmation(request: ToolCallConfirmation, showWindow: () -> Window?): AllowDecision? {
        val decision = CompletableDeferred<AllowDecision?>()
        val dialogRef = AtomicReference<ConfirmationDialog?>(null)
        fxRunner.invoke(Runnable {
            try {
                val dialog = ConfirmationDialog(showWindow.invoke(), request)
                dialogRef.set(dialog)
                // A non-null result completes the deferred at once; the later complete with
                // awaitDecision's value then has no effect, since a CompletableDeferred completes
                // only once.
                dialog.resultProperty().addListener(ChangeListener { _, _, result ->
                    if (result != null) decision.complete(result)
                })
                decision.complete(dialog.awaitDecision())
            } catch (failure: Throwable) {
                // Any failure, including awaitDecision's thread check, is passed on to the waiting
                // caller through await.
                decision.completeExceptionally(failure)
            }
        })
        val close = Runnable {
            val dialog = dialogRef.get()
            // The reference is null if fxRunner has not yet built the dialog, and then there is
            // nothing to close.
            dialog?.dismiss()
        }
        val result = try {
            // The holder tells a null decision from a dismissed dialog apart from the null that
            // withTimeoutOrNull returns on timeout.
            withTimeoutOrNull(timeout) { DecisionHolder(decision.await()) }
        } catch (cancelled: CancellationException) {
            logger.info { cancelledMessage(request) }
            fxRunner.invoke(close)
            // The dialog is closed first, and the exception is then rethrown so the caller's
            // coroutine still ends as cancelled.
            throw cancelled
        } ?: run {
            logger.info { timeoutMessage(request) }
            fxRunner.invoke(close)
            return null
        }
        return result.decision
    }

    private fun cancelledMessage(request: ToolCallConfirmation): String {
        val toolName = request.toolName
        return "The call of the AI tool $toolName was cancelled while its confirmation waited; closing the confirmation unanswered"
    }

    private fun timeoutMessage(request: ToolCallConfirmation): String {
        val toolName = request.toolName
        return "Nobody answered the confirmation of the AI tool $toolName within $timeout; closing the confirmation unanswered"
    }

    companion object {
        private val logger by lazy {
            val log4jLogger = LogManager.getLogger(classNameOf(Companion::class.java))
            ServiceLogger(log4jLogger)
        }
    }
}
