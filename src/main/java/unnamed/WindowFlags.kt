package unnamed

import javafx.stage.Window

/** Key of the flag stored in a window's properties. */
val flagKey: Any = Any()

/** True when the properties of [window] hold `true` under [flagKey]. */
fun isFlagged(window: Window): Boolean = window.properties[flagKey] == true
