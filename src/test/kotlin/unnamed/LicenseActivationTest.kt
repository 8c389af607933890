/*
 * Runs one activation request against a local licensing server started from a Java source file,
 * then checks both the decoded error response and the dialog text that error maps to.
 */
package unnamed

import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationErrorCode
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ActivationRequest
import com.alravia.dbschema.sys.licensing.api_clients.activation.model.ErrorActivationResponse
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class LicenseActivationTest {

    @Test
    fun `an activation against the licensing server stand-in is refused with the dialog's message`(@TempDir dir: Path) {
        RunSession.start(dir.resolve("logs")) // as MainApplication.init does, before any logger is made
        // The program's own setting (-Ddev-mode=true, set for the tests in pom.xml) points the site at this machine.
        assertEquals("http://localhost:8080/licensing/activation/activate", ActivationUrls.activateUrl())
        // The server runs on the same JDK as the tests, started through the java launcher with a
        // source file and the port the activation URL names.
        val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
        val server = ProcessBuilder(java, "stubs/licensing-server/LicensingServerStandIn.java", "8080")
            .redirectErrorStream(true).start()
        try {
            // Blocking until the server prints its first line keeps the request from racing its
            // start; with stderr merged, a startup error also ends the wait.
            server.inputReader().readLine()
            val request = ActivationRequest("K-1", "installation-1", "someone", "code")
            val response = HttpClient(OkHttp).use { runBlocking { sendActivationRequest(it, request) } }

            assertEquals(ErrorActivationResponse(ActivationErrorCode.LICENSE_KEY_NOT_FOUND), response)
            val code = (response as ErrorActivationResponse).errorCode
            // The message key is built from the code's name, here
            // activationError.LICENSE_KEY_NOT_FOUND.text.
            assertEquals(
                "The activation server knows no license under this key.",
                PropertyBundle(ActivationDialog::class).getString("activationError.${code.name}.text"),
            )
        } finally {
            // Destroying the process in finally keeps it from holding the port after a failed
            // assertion.
            server.destroy()
        }
    }
}
