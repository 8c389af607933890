/*
 * Immutable holder pairing a JavaFX window with a title and an optional file.
 */
package unnamed

import java.io.File
import javafx.stage.Window

public class WindowFileRequest(
    val window: Window,
    val title: String,
    val file: File?,
)
