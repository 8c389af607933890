package unnamed

/**
 * Settle action carrying a list of items of unchecked element type.
 */
class ChooserList(
    val items: List<*>,
) : SettleAction
