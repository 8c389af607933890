package unnamed

import java.io.File
import javafx.application.HostServices
import org.apache.logging.log4j.LogManager

/**
 * The desktop services behind [BrowserLauncher]: the application's [HostServices], installed at
 * start, which open URLs and files with the desktop's default programs.
 */
object Desktop2 {
    private val log by lazy { ServiceLogger(LogManager.getLogger(classNameOf(Desktop2::class.java))) }

    lateinit var hostServices: HostServices

    fun logger(): ServiceLogger = log

    /** Opens [file] with the program the desktop associates with it. */
    fun openFile(file: File) {
        log.info { "Open file [${file.absolutePath}]" }
        hostServices.showDocument(file.toURI().toString())
    }
}
