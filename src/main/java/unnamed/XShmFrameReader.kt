package unnamed

import java.lang.foreign.Arena
import java.lang.foreign.MemorySegment
import java.lang.foreign.SegmentAllocator
import java.lang.foreign.ValueLayout

/**
 * Reads rectangles of an X drawable into byte arrays through the
 * MIT shared-memory extension.
 */
class XShmFrameReader internal constructor(
    private val xlib: XcbShmBindings,
    private val displaySync: DisplaySync,
    private val xDisplay: MemorySegment,
    private val drawable: Int,
    /** The depth the server is expected to copy the image at. */
    private val depth: Int,
    private val screenWidth: Int,
    private val screenHeight: Int,
) {

    /** One preallocated block from which the request cookies are allocated. */
    private val allocator: SegmentAllocator =
        SegmentAllocator.prefixAllocator(Arena.ofAuto().allocate(sequenceLayout))

    /** Receives the error pointer of the image reply. */
    private val shmAddress: MemorySegment = Arena.ofAuto().allocate(ValueLayout.ADDRESS)

    /** The shared segment reused between reads; null before the first read and after [close]. */
    private var cachedSegment: ShmRegion? = null

    /**
     * Copies the rectangle [region] of the drawable, [length] bytes of
     * it, into [bytes]. The rectangle has to lie within the screen.
     */
    fun readInto(region: CaptureRegion, bytes: ByteArray, length: Long) {
        // The bounds check comes first so that no segment is created or request sent for a bad
        // rectangle.
        check(
            region.x >= 0 && region.y >= 0 &&
                region.x + region.width <= screenWidth &&
                region.y + region.height <= screenHeight,
        ) {
            "the rectangle ${region.width}x${region.height} at (${region.x}, ${region.y}) reaches " +
                "past the X screen, which is ${screenWidth}x$screenHeight"
        }

        val shm = acquireSegment(length)
        // Waits for the toolkit's display before the image is requested.
        displaySync.sync()
        // verifyCopy frees the reply even when its checks fail.
        verifyCopy(shmGetImage(region, shm), region, length)

        // length.toInt() truncates above Int.MAX_VALUE; bytes must hold at least length bytes.
        MemorySegment.copy(shm.address, ValueLayout.JAVA_BYTE, 0, bytes, 0, length.toInt())
    }

    /** Asks the server to copy [region] into [shm] and returns the reply, which the caller frees. */
    private fun shmGetImage(region: CaptureRegion, shm: ShmRegion): MemorySegment {
        // 0xFFFFFFFF is an all-planes mask and 2 selects ZPixmap format; coordinates and sizes are
        // cut to 16 bits, so the screen bounds keep them in range.
        val cookie = xlib.shmGetImage.invokeWithArguments(
            allocator, xDisplay, drawable,
            region.x.toShort(), region.y.toShort(), region.width.toShort(), region.height.toShort(),
            0xFFFFFFFF.toInt(), 2.toByte(), shm.shmId, 0,
        ) as MemorySegment
        // Cleared so a stale pointer from an earlier read is never taken for this reply's error.
        shmAddress.set(ValueLayout.ADDRESS, 0, MemorySegment.NULL)
        val shmReply = xlib.shmGetImageReply.invokeWithArguments(
            xDisplay, cookie, shmAddress,
        ) as MemorySegment
        // A zero reply with a zero error pointer means the connection broke, which describeError
        // reports.
        if (shmReply.address() == 0L) {
            val error = shmAddress.get(ValueLayout.ADDRESS, 0)
            error("the X server did not copy ${region.width}x${region.height} at (${region.x}, ${region.y}) into shared memory: ${describeError(error)}")
        }
        return shmReply
    }

    /**
     * Frees the reply and checks that the server copied the depth and
     * the number of bytes that were asked for.
     */
    private fun verifyCopy(shmReply: MemorySegment, region: CaptureRegion, length: Long) {
        val writtenDepth: Int
        val writtenLength: Long
        try {
            // Only the first 16 reply bytes are read: depth at offset 1, byte count at 12.
            val replyView = shmReply.reinterpret(16)
            writtenDepth = replyView.readByte(1)
            // The size is an unsigned 32-bit field, widened so values above 2^31 stay positive.
            writtenLength = Integer.toUnsignedLong(replyView.get(ValueLayout.JAVA_INT_UNALIGNED, 12))
        } finally {
            xlib.freeMemory.invokeWithArguments(shmReply)
        }
        check(writtenDepth == depth && writtenLength == length) {
            "the X server copied $writtenLength bytes of depth $writtenDepth for ${region.width}x${region.height} " +
                "pixels, where $length bytes of depth $depth were asked for"
        }
    }

    /** Releases the cached segment, ignoring a runtime failure there, and disconnects from the X server. */
    fun close() {
        cachedSegment?.let { shm ->
            cachedSegment = null
            try {
                releaseSegment(shm)
            } catch (e: RuntimeException) {
            }
        }
        // Runs even when the release failed, so the connection is always closed.
        xlib.disconnect.invokeWithArguments(xDisplay)
    }

    /**
     * Returns the cached segment when it holds [length] bytes; otherwise
     * releases it and creates a new one.
     */
    private fun acquireSegment(length: Long): ShmRegion {
        cachedSegment?.let { cached ->
            if (cached.size >= length) return cached
            // Too small to hold this frame: the segment below replaces it.
            cachedSegment = null
            // If this throws, the cache is already empty and the next read creates a segment.
            releaseSegment(cached)
        }
        val shm = createSegment(length)
        cachedSegment = shm
        return shm
    }

    /**
     * Creates a shared memory segment of [length] bytes, attaches it here
     * and at the X server, and marks it for removal.
     */
    private fun createSegment(length: Long): ShmRegion {
        // IPC_CREAT | 0600
        val shmId = xlib.shmGet.invokeWithArguments(
            0, length, 896,
        ) as Int
        // shmget returns -1 on failure.
        check(shmId >= 0) { "a shared memory segment of $length bytes could not be created" }

        try {
            val address = xlib.shmAt.invokeWithArguments(
                shmId, MemorySegment.NULL, 0,
            ) as MemorySegment
            // shmat signals failure with the address -1, not null.
            check(address.address() != -1L) { "the shared memory segment of $length bytes could not be attached" }

            val xShmSeg = xlib.generateId.invokeWithArguments(xDisplay) as Int
            val attachCookie = xlib.shmAttachChecked.invokeWithArguments(
                allocator, xDisplay, xShmSeg, shmId, 0.toByte(),
            ) as MemorySegment
            val attachError = xlib.requestCheck.invokeWithArguments(
                xDisplay, attachCookie,
            ) as MemorySegment
            // A failed attach leaves the local attachment, so it is detached before the error.
            if (attachError.address() != 0L) {
                xlib.shmDt.invokeWithArguments(address)
                error("the X server could not attach the shared memory segment: ${describeError(attachError)}")
            }
            // The server refers to the segment by xShmSeg, not by the System V id.
            return ShmRegion(xShmSeg, address.reinterpret(length), length)
        } finally {
            // IPC_RMID: the segment goes once the last attachment is gone.
            xlib.shmCtl.invokeWithArguments(shmId, 0, MemorySegment.NULL)
        }
    }

    private fun releaseSegment(shm: ShmRegion) {
        val detachCookie = xlib.shmDetachChecked.invokeWithArguments(
            allocator, xDisplay, shm.shmId,
        ) as MemorySegment
        // A detach error is freed and otherwise ignored.
        val detachError = xlib.requestCheck.invokeWithArguments(
            xDisplay, detachCookie,
        ) as MemorySegment
        if (detachError.address() != 0L) {
            xlib.freeMemory.invokeWithArguments(detachError)
        }
        // The local detach comes after the server has detached.
        xlib.shmDt.invokeWithArguments(shm.address)
    }

    private fun describeError(reply: MemorySegment): String {
        // No error pointer means the connection failed rather than the request.
        if (reply.address() == 0L) return "the connection to the X server broke"
        return try {
            "X error ${reply.reinterpret(32).readByte(1)}"
        } finally {
            xlib.freeMemory.invokeWithArguments(reply)
        }
    }

    companion object
}
