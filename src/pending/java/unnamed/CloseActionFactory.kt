package unnamed

import kotlin.jvm.JvmStatic

object CloseActionFactory {
    @JvmStatic
    fun toCloseAction(close: Boolean): DialogResult? {
        // Maps true to CLOSE and false to DO_NOT_CLOSE; null is never returned despite the
        // nullable type.
        return if (close) DialogResult.CLOSE else DialogResult.DO_NOT_CLOSE
    }
}
