/*
 * Shared helpers for the XCB code: struct layouts for iterators and request cookies, the alpha
 * fill for copied frames, the error type for shared-memory reads, and unsigned reads from native
 * memory.
 */
package unnamed

import java.lang.foreign.MemoryLayout
import java.lang.foreign.MemorySegment
import java.lang.foreign.StructLayout
import java.lang.foreign.ValueLayout.ADDRESS
import java.lang.foreign.ValueLayout.JAVA_BYTE
import java.lang.foreign.ValueLayout.JAVA_INT
import java.lang.foreign.ValueLayout.JAVA_SHORT_UNALIGNED

/** Layout of an XCB iterator. */
internal val iteratorLayout: StructLayout =
  MemoryLayout.structLayout(
    ADDRESS.withName("data"),
    JAVA_INT.withName("rem"),
    JAVA_INT.withName("index"),
  )

/** Layout of an XCB request cookie. */
internal val sequenceLayout: StructLayout = MemoryLayout.structLayout(JAVA_INT.withName("sequence"))

internal fun setOpaqueAlpha(pixels: ByteArray, pixelBytes: Int) {
  // Only byte 3 of each 4-byte pixel is touched. For example, pixelBytes 8 sets indices 3 and 7,
  // and a trailing partial pixel smaller than 4 bytes is left alone.
  for (alpha in 3 until pixelBytes step 4) pixels[alpha] = 0xFF.toByte()
}

internal fun shmError(message: String): CaptureException = buildShmError(message)

/**
 * Every message gets the same prefix, and the two null arguments are passed to CaptureException as
 * they stand.
 */
private fun buildShmError(message: String): CaptureException =
  CaptureException("the X screen cannot be read through shared memory: $message", null, null)

/**
 * The mask turns a signed byte such as -1 into 255, so values range from 0 to 255.
 */
internal fun readUnsignedByte(segment: MemorySegment, offset: Long): Int =
  segment.get(JAVA_BYTE, offset).toInt() and 0xFF

/**
 * The unaligned read allows odd offsets, and the mask keeps values in 0 to 65535.
 */
internal fun readUnsignedShort(segment: MemorySegment, offset: Long): Int =
  segment.get(JAVA_SHORT_UNALIGNED, offset).toInt() and 0xFFFF
