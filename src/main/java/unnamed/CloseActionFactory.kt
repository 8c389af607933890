/*
 * Maps true to CLOSE and false to DO_NOT_CLOSE.
 */
package unnamed

import kotlin.jvm.JvmStatic

object CloseActionFactory {
    @JvmStatic
    fun toCloseAction(close: Boolean): CloseChoice? {
        return if (close) CloseChoice.CLOSE else CloseChoice.DO_NOT_CLOSE
    }
}
