package unnamed

import java.nio.file.Path

/**
 * Settle action carrying a list of items of unchecked element type.
 */
class ChooserList(
    val items: List<Path>,
) : SettleAction
