/*
 * Loads the GDK 3 library, binds `gdk_display_get_default` and `gdk_display_sync` as native
 * downcall handles, asks once for the default display, and wraps that display with the sync handle
 * in a `DisplaySync`. A failure to load the library or find a symbol is turned into an error from
 * `shmError`.
 */
package unnamed

import java.lang.foreign.Arena
import java.lang.foreign.FunctionDescriptor
import java.lang.foreign.Linker
import java.lang.foreign.MemorySegment
import java.lang.foreign.SymbolLookup
import java.lang.foreign.ValueLayout
import java.util.NoSuchElementException

internal object GdkLoader {

    /**
     * Loads GDK 3 and binds its default display.
     *
     * Throws the error made by [shmError] if GDK cannot be loaded, lacks
     * one of the calls, or the toolkit has no default display.
     */
    fun load(): DisplaySync {
        // The address layout is both the return type of the display lookup and the only argument
        // of the sync call.
        val contract = ValueLayout.ADDRESS

        val linker = Linker.nativeLinker()
        return try {
            // The global arena keeps the library loaded for the rest of the program.
            val gdk = SymbolLookup.libraryLookup("libgdk-3.so.0", Arena.global())
            val getDefault = linker.downcallHandle(
                gdk.find("gdk_display_get_default").orElseThrow { missingGetDefault() },
                FunctionDescriptor.of(contract),
            )
            val sync = linker.downcallHandle(
                gdk.find("gdk_display_sync").orElseThrow { missingSync() },
                FunctionDescriptor.ofVoid(contract),
            )
            val display = getDefault.invokeWithArguments() as MemorySegment
            // A NULL return means the toolkit opened no display.
            if (display.address() == 0L) {
                throw shmError("the toolkit has no GDK display, whose requests a read has to wait for")
            }
            DisplaySync(sync, display)
        } catch (e: IllegalArgumentException) {
            throw shmError("GDK could not be loaded: ${e.message}")
        } catch (e: NoSuchElementException) {
            throw shmError("GDK lacks a call that the read makes: ${e.message}")
        }
    }

    /**
     * The symbol name becomes the exception message that the catch appends.
     */
    private fun missingGetDefault() = NoSuchElementException("gdk_display_get_default")
    private fun missingSync() = NoSuchElementException("gdk_display_sync")
}
