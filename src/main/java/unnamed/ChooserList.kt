package unnamed

import java.nio.file.Path

/**
 * Settle action carrying the paths a file chooser is answered with.
 */
class ChooserList(
    val items: List<Path>,
) : SettleAction
