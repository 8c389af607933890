/*
 * Pairs a chooser's ChooserInfo with the WindowWatcher that answers it.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.ChooserInfo

internal class DeliveredAnswer(
    val chooserInfo: ChooserInfo,
    val answer: WindowWatcher,
)
