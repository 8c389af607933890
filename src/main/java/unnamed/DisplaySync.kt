package unnamed

import java.lang.foreign.MemorySegment
import java.lang.invoke.MethodHandle

/**
 * Waits through `gdk_display_sync` for the toolkit's default GDK
 * display, so that a read follows the requests the toolkit sent.
 */
internal class DisplaySync internal constructor(
    private val syncHandle: MethodHandle,
    private val display: MemorySegment,
) {
    /** Returns once every request the toolkit sent before this one has been answered. */
    fun sync() {
        // Blocks until the GDK display's pending requests have round-tripped to the server.
        syncHandle.invokeWithArguments(display)
    }
}
