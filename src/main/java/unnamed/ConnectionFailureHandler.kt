/*
 * Reports a failed database connection from a ConnectionDialog. showHelp builds an HTML message
 * from the connector's connection advice and a local-port section. If the vendor advisor has
 * advice with an example URL, it hands the dialog a ConnectionFailureAdvice; otherwise it opens an
 * error alert whose Help button opens the vendor's JDBC setup page. The port section comes from a
 * PortProbeResult2 that the companion's probeLocalPort computes beforehand: it looks for a
 * ConnectException among the error's causes, then classifies the connector's port against the
 * vendor's default port.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import java.net.ConnectException
import javafx.scene.control.Alert
import org.apache.logging.log4j.LogManager

class ConnectionFailureHandler(
    private val owner: ConnectionDialog,
    private val connector: Connector,
    private val error: Throwable?,
    private val portStatus: PortProbeResult2?
) {

    fun showHelp() {
        val baseMessage =
            connector.getHTMLMessageAndAdvice(error, null, null, AdviceHint.HELP_HOW_TO_CONNECT) + buildPortAdvice()
        // With a null error, no advisor is consulted and the alert is shown.
        val helpAction = error?.let { findHelpAction(it, baseMessage) }
        if (helpAction != null) {
            owner.showAdvice(helpAction)
        } else {
            showErrorDialog(baseMessage)
        }
    }


    private fun findHelpAction(error: Throwable, baseMessage: String): ConnectionFailureAdvice? {
        val advisor = ErrorAdvisor.advisorFor(connector.dbId)
        val advice = advisor.findAdviceForException(error,connector) ?: return null
        // Advice with no parameter counts as no advice, which is the same test hasHelpFor applies.
        val exampleUrl = advice.param() ?: return null
        // If the configured port or the default port answered, the prompt flag passed below is
        // false even when the advice has a prompt.
        val portVerified = portStatus == PortProbeResult2.PORT_ANSWERS || portStatus == PortProbeResult2.DEFAULT_PORT_ANSWERS
        val message = Dbms.get(connector.dbId).getMessageFromException(error,connector)
        val expandedAdvice = advisor.expandAdviceText(advice) ?: ""
        return ConnectionFailureAdvice(
            exampleUrl,
            message,
            expandedAdvice + buildPortAdvice(),
            advice.hasPrompt() && !portVerified
        ) {
            // Fallback action of the advice: the same alert that showHelp shows when there is no
            // advice.
            showErrorDialog(baseMessage)
        }
    }


    private fun showErrorDialog(baseMessage: String) {
        AlertBuilder(Alert.AlertType.ERROR).withOwner(owner.findScene()).withTitle("Connection Error")
            .withMessage(baseMessage).withErrorDetails(error).withButton("Help") {
                BrowserLauncher.openUrl(owner.findScene(), SiteUrls.getJdbcSetupUrl(connector.dbId.lowercase()))
                null
            }.showAndWait()
    }


    private fun buildPortAdvice(): String {
        // A handler built without a probe result adds no port section.
        val status = portStatus ?: return ""
        val line = when (status) {
            PortProbeResult2.NOTHING_LISTENS ->
                resources.findString("nothingListens.text", connector.port.toString())

            PortProbeResult2.DEFAULT_PORT_ANSWERS ->
                resources.findString(
                    "defaultPortAnswers.text", connector.port.toString(),
                    Dbms.get(connector.dbId).defaultPort.number().toString()
                )

            // A port that answers adds no section at all.
            PortProbeResult2.PORT_ANSWERS -> return ""
        }
        // The line goes under an h3 heading because the message it is appended to is HTML.
        return "<h3>" + resources.getString("portCheckTitle.text") + "</h3>" + line
    }

    /** Checks a failed connection of a [Connector] for vendor advice and for what answers on its local port. */
    companion object ConnectionProbe {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(ConnectionProbe::class.java)))
        private val resources = PropertyBundle(ConnectionTestTask::class)

        /** @return Whether the vendor of [connector] has advice for [error]. */
        fun hasHelpFor(connector: Connector, error: Throwable) =
            ErrorAdvisor.advisorFor(connector.dbId).findAdviceForException(error, connector)?.param() != null

        /**
         * @return What answers on the local port of [connector] after a refused connection, or null when the connector
         * is not local, has no port, [error] has no [ConnectException] in its causes, or the probe fails.
         */
        @JvmStatic
        fun probeLocalPort(connector: Connector, error: Throwable): PortProbeResult2? {
            if (!connector.isLocalhost || connector.port <= 0) return null

            // Walks the cause chain from error and stops at the first ConnectException, so a
            // refusal wrapped at any depth qualifies.
            var refusal: Throwable? = error
            var firstRefusal: Throwable? = null
            while (refusal != null) {
                if (refusal is ConnectException) {
                    firstRefusal = refusal
                    break
                }
                refusal = refusal.cause
            }
            if (firstRefusal == null) return null

            var result: PortProbeResult2? = null
            try {
                result = PortClassifier().classify(connector.port, Dbms.get(connector.dbId).defaultPort.number())
            } catch (e: Exception) {
                logger.warn(e) { "Could not probe the local ports of " + connector.dbId }
            }
            return result
        }
    }
}
