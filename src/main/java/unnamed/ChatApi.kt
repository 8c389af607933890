package unnamed

import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javafx.concurrent.Task

/**
 * A request to the program's support: the [subject], the sender's [email] (where given), the
 * [message] and the attached [files], posted as a form to the ticket address ([SubmitTicketUrl]).
 * It runs as a task of the dialog [owner], which shows a failure; the answer is the server's
 * status and body.
 */
open class ChatApi(
    protected val owner: BaseDialog,
    private val subject: String,
    private val email: String?,
    private val message: String,
    private val files: List<*>,
) : Task<HttpResponse2>() {

    override fun call(): HttpResponse2 = runBlocking(AppConfig.client()) {
        updateMessage("Sending...")
        val response = submitFormWithBinaryData(
            url = SubmitTicketUrl.instance.submitTicketUrl,
            formData = formData {
                email?.let { append("email", it) }
                append("subject", subject)
                append("message", message)
                for (file in files.filterIsInstance<File>()) {
                    append("file", file.readBytes(), Headers.build {
                        append(HttpHeaders.ContentDisposition, "filename=\"${file.name}\"")
                    })
                }
            },
        ) {
            addBuildHeaders(this)
        }
        HttpResponse2(response.status.value, response.bodyAsText())
    }

    override fun failed() {
        owner.showError("The message could not be sent to support.", exception)
    }

    companion object {
        /** Runs the support calls of the program off the FX thread, one after another. */
        @JvmField
        val dispatcher: Executor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "support").apply { isDaemon = true }
        }
    }
}
