package unnamed

/**
 * A frame that has been captured into [bytes], the first [length] of which are meant.
 */
class RawFrame(
    val bytes: ByteArray,
    val length: Int,
) : StreamEvent
