/*
 * Maps each JavaFX Modality constant onto the WindowModality constant of the same name, one to
 * one.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowModality
import javafx.stage.Modality

public fun Modality.toWindowModality(): WindowModality = when (this) {
  Modality.NONE -> WindowModality.NONE
  Modality.WINDOW_MODAL -> WindowModality.WINDOW_MODAL
  Modality.APPLICATION_MODAL -> WindowModality.APPLICATION_MODAL
}
