package unnamed

import java.io.File
import java.io.IOException
import java.net.URI
import javafx.application.HostServices
import javafx.application.Platform
import javafx.scene.Scene
import javafx.scene.control.Alert

/** Opens URLs and files through the desktop's [HostServices]; browser failures are shown as alerts. */
object BrowserLauncher {

    fun openFile(file: File) {
        Desktop2.openFile(file)
    }

    fun getDesktopHandler(): Desktop2 = Desktop2

    /** The installed [HostServices]. */
    val hostServices: HostServices
        get() = Desktop2.hostServices

    /** Installs the [HostServices] used to open URLs and show files. */
    fun setHostServices(hostServices: HostServices) {
        Desktop2.hostServices = hostServices
    }

    /** Opens a documentation page, resolved through [DocumentationUrls]. */
    @JvmStatic
    fun openPage(scene: Scene?, page: String) {
        openUrl(scene, DocumentationUrls.getPageUrl(page))
    }

    /** Shows a local file with the desktop's default handler. */
    @JvmStatic
    fun showDocument(file: File) {
        hostServices.showDocument(file.toURI().toString())
    }

    @JvmStatic
    fun openUrl(scene: Scene?, url: String) {
        // A malformed url throws URISyntaxException here, before the alert handling in openUri.
        openUri(scene, URI(url))
    }

    /** Opens the tutorials site in the browser. */
    @JvmStatic
    fun openDocumentation(scene: Scene?) {
        openUrl(scene, SiteUrls.getTutorialsUrl())
    }

    @JvmStatic
    fun openUri(scene: Scene?, uri: URI) {
        // Only the logging and the scheduling run inside this try, so only their failures raise an
        // alert.
        try {
            Desktop2.logger().info { browseMessage(uri) }
            // The browser is opened on the JavaFX application thread; failures there are logged,
            // not shown.
            Platform.runLater { showDocumentInBrowser(uri) }
        } catch (e: UnsupportedOperationException) {
            AlertBuilder(Alert.AlertType.ERROR).withOwner(scene).withTitle("Error").withMessage("Please open in Web browser '$uri'.")
                .withErrorDetails(e).show()
        } catch (e: Throwable) {
            AlertBuilder(Alert.AlertType.ERROR).withOwner(scene).withTitle("Error").withMessage("Error opening web browser.")
                .withErrorDetails(e).show()
        }
    }

    /**
     * The URI passes through LogEscaper.escape before it reaches the log.
     */
    private fun browseMessage(uri: URI): String = "Browse to [" + LogEscaper.escape(uri.toString()) + "]"

    private fun showDocumentInBrowser(uri: URI) {
        try {
            // Uses the installed hostServices, so setHostServices must run before any URL is
            // opened.
            hostServices.showDocument(uri.toString())
        } catch (e: IOException) {
            Desktop2.logger().error(e)
        }
    }
}
