/*
 * Binds the native calls needed to read the X screen through shared memory, using the Java
 * foreign-function API. Each property initialiser looks up one symbol in libxcb, libxcb-shm or the
 * C library and links a downcall handle, all in declaration order while the instance is built. A
 * missing library or symbol therefore fails construction before any call is made. Callers invoke
 * the handles with MemorySegment and primitive arguments matching each descriptor.
 */
package unnamed

import java.lang.foreign.Arena
import java.lang.foreign.FunctionDescriptor
import java.lang.foreign.Linker
import java.lang.foreign.MemorySegment
import java.lang.foreign.SymbolLookup
import java.lang.foreign.ValueLayout.ADDRESS
import java.lang.foreign.ValueLayout.JAVA_BYTE
import java.lang.foreign.ValueLayout.JAVA_INT
import java.lang.foreign.ValueLayout.JAVA_LONG
import java.lang.foreign.ValueLayout.JAVA_SHORT
import java.lang.invoke.MethodHandle

/**
 * The calls of XCB, of its MIT-SHM extension and of System V shared memory that a read of the X
 * screen makes, bound once. Loading throws IllegalArgumentException when a library cannot be
 * loaded and NoSuchElementException, naming the call, when a library lacks one.
 */
internal class XcbShmBindings {
    /**
     * Declared before every bind call because properties initialise top to bottom and bind reads
     * linker.
     */
    private val linker = Linker.nativeLinker()
    /**
     * The global arena never closes, so the library stays loaded and every handle remains valid
     * for the life of the process.
     */
    private val xcb = SymbolLookup.libraryLookup("libxcb.so.1", Arena.global())
    private val shm = SymbolLookup.libraryLookup("libxcb-shm.so.0", Arena.global())
    /**
     * The platform's default lookup supplies the C library symbols free, shmget, shmat, shmdt and
     * shmctl.
     */
    private val libc = linker.defaultLookup()

    val connect = bind(xcb, "xcb_connect", FunctionDescriptor.of(ADDRESS, ADDRESS, ADDRESS))
    val connectionHasError = bind(xcb, "xcb_connection_has_error", FunctionDescriptor.of(JAVA_INT, ADDRESS))
    val disconnect = bind(xcb, "xcb_disconnect", FunctionDescriptor.ofVoid(ADDRESS))
    val setup = bind(xcb, "xcb_get_setup", FunctionDescriptor.of(ADDRESS, ADDRESS))
    val setupRootsIterator = bind(xcb, "xcb_setup_roots_iterator", FunctionDescriptor.of(iteratorLayout, ADDRESS))
    /**
     * Advances the iterator whose address is passed, in place, and returns nothing.
     */
    val screenNext = bind(xcb, "xcb_screen_next", FunctionDescriptor.ofVoid(ADDRESS))
    val setupPixmapFormatsLength = bind(xcb, "xcb_setup_pixmap_formats_length", FunctionDescriptor.of(JAVA_INT, ADDRESS))
    val setupPixmapFormats = bind(xcb, "xcb_setup_pixmap_formats", FunctionDescriptor.of(ADDRESS, ADDRESS))
    val screenAllowedDepthsIterator = bind(xcb, "xcb_screen_allowed_depths_iterator", FunctionDescriptor.of(iteratorLayout, ADDRESS))
    val depthVisualsLength = bind(xcb, "xcb_depth_visuals_length", FunctionDescriptor.of(JAVA_INT, ADDRESS))
    val depthVisuals = bind(xcb, "xcb_depth_visuals", FunctionDescriptor.of(ADDRESS, ADDRESS))
    val depthNext = bind(xcb, "xcb_depth_next", FunctionDescriptor.ofVoid(ADDRESS))
    /**
     * Takes the connection and shmIdSymbol, and reports whether the server offers MIT-SHM.
     */
    val extensionData = bind(xcb, "xcb_get_extension_data", FunctionDescriptor.of(ADDRESS, ADDRESS, ADDRESS))
    val queryExtension = bind(xcb, "xcb_query_extension", FunctionDescriptor.of(sequenceLayout, ADDRESS, JAVA_SHORT, ADDRESS))
    val queryExtensionReply = bind(xcb, "xcb_query_extension_reply", FunctionDescriptor.of(ADDRESS, ADDRESS, sequenceLayout, ADDRESS))
    val generateId = bind(xcb, "xcb_generate_id", FunctionDescriptor.of(JAVA_INT, ADDRESS))
    /**
     * Takes a cookie from the checked calls below and returns a pointer to an error, or NULL when
     * the request succeeded; a non-null result is released with freeMemory.
     */
    val requestCheck = bind(xcb, "xcb_request_check", FunctionDescriptor.of(ADDRESS, ADDRESS, sequenceLayout))

    /** The `xcb_extension_t` of MIT-SHM, which [extensionData] takes. */
    val shmIdSymbol: MemorySegment = shm.find("xcb_shm_id").orElseThrow { NoSuchElementException("xcb_shm_id") }
    /**
     * Arguments are connection, drawable, x, y, width, height, plane mask, format, shmseg id and
     * byte offset into the segment.
     */
    val shmGetImage = bind(
        shm, "xcb_shm_get_image",
        FunctionDescriptor.of(
            sequenceLayout, ADDRESS, JAVA_INT, JAVA_SHORT, JAVA_SHORT, JAVA_SHORT, JAVA_SHORT,
            JAVA_INT, JAVA_BYTE, JAVA_INT, JAVA_INT,
        ),
    )
    /**
     * The reply is allocated by XCB and is released with freeMemory once read.
     */
    val shmGetImageReply = bind(shm, "xcb_shm_get_image_reply", FunctionDescriptor.of(ADDRESS, ADDRESS, sequenceLayout, ADDRESS))
    /**
     * Arguments are connection, a shmseg id from generateId, the shmget id and a read-only flag.
     */
    val shmAttachChecked = bind(shm, "xcb_shm_attach_checked", FunctionDescriptor.of(sequenceLayout, ADDRESS, JAVA_INT, JAVA_INT, JAVA_BYTE))
    val shmDetachChecked = bind(shm, "xcb_shm_detach_checked", FunctionDescriptor.of(sequenceLayout, ADDRESS, JAVA_INT))

    val freeMemory = bind(libc, "free", FunctionDescriptor.ofVoid(ADDRESS))
    val shmGet = bind(libc, "shmget", FunctionDescriptor.of(JAVA_INT, JAVA_INT, JAVA_LONG, JAVA_INT))
    val shmAt = bind(libc, "shmat", FunctionDescriptor.of(ADDRESS, JAVA_INT, ADDRESS, JAVA_INT))
    val shmDt = bind(libc, "shmdt", FunctionDescriptor.of(JAVA_INT, ADDRESS))
    val shmCtl = bind(libc, "shmctl", FunctionDescriptor.of(JAVA_INT, JAVA_INT, JAVA_INT, ADDRESS))

    /**
     * Throws NoSuchElementException carrying the symbol name when the library lacks that symbol.
     */
    private fun bind(library: SymbolLookup, name: String, descriptor: FunctionDescriptor): MethodHandle =
        linker.downcallHandle(library.find(name).orElseThrow { NoSuchElementException(name) }, descriptor)
}

/** The unsigned byte at [offset]. */
internal fun MemorySegment.readByte(offset: Long): Int = readUnsignedByte(this, offset)
