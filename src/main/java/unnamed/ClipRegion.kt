package unnamed

/** A box of whole pixels on the capture surface: its top left corner and its size. */
internal data class ClipRegion(val x: Int, val y: Int, val width: Int, val height: Int)
