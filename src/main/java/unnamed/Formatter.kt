package unnamed

/**
 * Refreshes from and formats a [PointerHandle].
 */
interface Formatter {

    /**
     * The flag tells whether the state changed since the last refresh.
     */
    fun update(pointer: PointerHandle, moveCursor: Boolean)

    fun format(pointer: PointerHandle): String?
}
