/*
 * Builds a window-title binding that yields a fixed name while the pure-mode flag is true and the
 * given title otherwise, recomputing whenever the flag changes.
 */
package unnamed

import javafx.beans.binding.Bindings
import javafx.beans.binding.StringBinding
import javafx.beans.value.ObservableBooleanValue

private fun titleText(pureMode: ObservableBooleanValue, title: String) =
    if (pureMode.get()) "DbSchema" else title

fun titleBinding(pureMode: ObservableBooleanValue, title: String): StringBinding {
    return Bindings.createStringBinding({ titleText(pureMode, title) }, pureMode)
}
