/*
 * Opens an XCB connection to the X display and checks that its root screen can be copied as 32-bit
 * pixels with one byte per colour channel, then hands the connection to an XShmFrameReader. open
 * loads the bindings, connects and closes the connection again if any check fails. createCapture
 * runs the checks in order: byte order, screen lookup, pixel format, root visual, then the MIT-SHM
 * and XWAYLAND extensions. Any failed check throws the error built by shmError.
 */
package unnamed

import java.lang.foreign.Arena
import java.lang.foreign.MemorySegment
import java.lang.foreign.ValueLayout.ADDRESS
import java.lang.foreign.ValueLayout.JAVA_BYTE
import java.lang.foreign.ValueLayout.JAVA_INT
import java.lang.foreign.ValueLayout.JAVA_INT_UNALIGNED
import java.util.NoSuchElementException

object XShmOpener {
  fun open(): XShmFrameReader {
    val bindings =
      try {
        XcbShmBindings()
      } catch (e: IllegalArgumentException) {
        throw shmError("XCB and its MIT-SHM library could not be loaded: ${e.message}")
      } catch (e: NoSuchElementException) {
        throw shmError("XCB lacks a call that the read makes: ${e.message}")
      }
    val displaySync = GdkLoader.load()

    // Everything allocated from this arena, such as the screen number, the iterators and the
    // extension name, is freed when open returns, so the reader is given only plain values read
    // from those segments and the connection itself.
    Arena.ofConfined().use { arena ->
      val screenNumber = arena.allocate(JAVA_INT)
      // A NULL display name makes XCB use the DISPLAY variable and write the chosen screen into
      // screenNumber. XCB returns a connection object even when connecting fails, which is why the
      // error path still disconnects it.
      val connection = bindings.connect.invokeWithArguments(MemorySegment.NULL, screenNumber)!! as MemorySegment
      if ((bindings.connectionHasError.invokeWithArguments(connection)!! as Int) != 0) {
        bindings.disconnect.invokeWithArguments(connection)
        throw shmError("no X server answered at the display that DISPLAY names")
      }
      try {
        return createCapture(bindings, displaySync, connection, screenNumber.get(JAVA_INT, 0L), arena)
      } catch (e: Throwable) {
        // No capture took the connection over, so it is closed here.
        bindings.disconnect.invokeWithArguments(connection)
        throw e
      }
    }
  }

  private fun createCapture(
    bindings: XcbShmBindings,
    displaySync: DisplaySync,
    connection: MemorySegment,
    screenNumber: Int,
    arena: Arena,
  ): XShmFrameReader {
    // The setup block is 40 bytes; the image byte order is at offset 30.
    val setup = (bindings.setup.invokeWithArguments(connection)!! as MemorySegment).reinterpret(40L)
    // Only 0 (least significant byte first) is accepted. With the masks checked in
    // checkRootVisual, each pixel's bytes are then blue, green, red and an unused byte 3, which is
    // the byte that setOpaqueAlpha overwrites.
    if (readUnsignedByte(setup, 30L) != 0) {
      throw shmError("the X server writes its images most significant byte first")
    }
    val root = findScreen(bindings, setup, screenNumber, arena)

    // Frames are copied as 32-bit pixels, so the screen has to store its pixels in 32 bits.
    // The root depth is at offset 38 of the screen.
    val depth = readUnsignedByte(root, 38L)
    // This is null when no pixmap format lists the root depth, and the check below then rejects it
    // with "null" in the message.
    val bitsPerPixel = bitsPerPixel(bindings, setup, depth)
    if (bitsPerPixel != 32) {
      throw shmError("the X screen stores a pixel of depth $depth in $bitsPerPixel bits, not 32")
    }

    checkRootVisual(bindings, root, depth, arena)

    if (!bindings.hasShmExtension(connection)) {
      throw shmError("the X server has no MIT-SHM extension")
    }
    if (bindings.hasExtension(connection, "XWAYLAND", arena)) {
      throw shmError("the X server is XWayland, whose root window need not hold what the screen shows")
    }

    // The screen holds the root window at offset 0 and its width and height at 20 and 22.
    return XShmFrameReader(
      xlib = bindings,
      displaySync = displaySync,
      xDisplay = connection,
      drawable = root.get(JAVA_INT_UNALIGNED, 0L),
      depth = depth,
      screenWidth = readUnsignedShort(root, 20L),
      screenHeight = readUnsignedShort(root, 22L),
    )
  }

  private fun findScreen(
    bindings: XcbShmBindings,
    setup: MemorySegment,
    screenNumber: Int,
    arena: Arena,
  ): MemorySegment {
    val iterator = bindings.setupRootsIterator.invokeWithArguments(arena, setup)!! as MemorySegment
    // Each step moves to the next screen and lowers the remaining count, so screen 2 takes two
    // steps and is missing when the count then reaches 0.
    repeat(screenNumber) { bindings.screenNext.invokeWithArguments(iterator) }
    // The iterator holds the data pointer at offset 0 and the remaining count at offset 8.
    if (iterator.get(JAVA_INT, 8L) <= 0) {
      throw shmError("the X server has no screen $screenNumber, which the connection was opened on")
    }
    // The 40-byte view covers every field read from the screen, including the one-byte depth at
    // offset 38.
    return iterator.get(ADDRESS, 0L).reinterpret(40L)
  }

  private fun bitsPerPixel(
    bindings: XcbShmBindings,
    setup: MemorySegment,
    depth: Int,
  ): Int? {
    val formatCount = bindings.setupPixmapFormatsLength.invokeWithArguments(setup)!! as Int
    val formats =
      (bindings.setupPixmapFormats.invokeWithArguments(setup)!! as MemorySegment)
        .reinterpret(formatCount.toLong() * 8L)
    // The formats are scanned in order and the first entry whose depth matches wins.
    for (i in 0 until formatCount) {
      // Each format is 8 bytes: depth at offset 0, bits per pixel at offset 1.
      val format = formats.asSlice(i.toLong() * 8L, 8L)
      if (readUnsignedByte(format, 0L) == depth) {
        return readUnsignedByte(format, 1L)
      }
    }
    return null
  }

  private fun checkRootVisual(
    bindings: XcbShmBindings,
    screen: MemorySegment,
    depth: Int,
    arena: Arena,
  ) {
    // The root visual id is read at offset 32 of the screen, and only visuals listed under the
    // root depth are searched.
    val visual =
      findVisual(bindings, screen, depth, screen.get(JAVA_INT_UNALIGNED, 32L), arena)
        ?: throw shmError("the X screen does not list its own root visual")
    // Visual class 4 is TrueColor; the red, green and blue masks are at offsets 8, 12 and 16.
    val trueColor = readUnsignedByte(visual, 4L) == 4
    val masks = listOf(8L, 12L, 16L).map { visual.get(JAVA_INT_UNALIGNED, it) }
    // The masks are compared as signed ints, so the red mask must read exactly 0xFF0000.
    if (!trueColor || masks != listOf(0xFF0000, 0xFF00, 0xFF)) {
      throw shmError(
        "the X screen's root visual is not TrueColor with one byte per channel: class " +
          "${readUnsignedByte(visual, 4L)}, masks ${masks.joinToString { "0x%06x".format(it) }}",
      )
    }
  }

  private fun findVisual(
    bindings: XcbShmBindings,
    screen: MemorySegment,
    depth: Int,
    visualId: Int,
    arena: Arena,
  ): MemorySegment? {
    val iterator = bindings.screenAllowedDepthsIterator.invokeWithArguments(arena, screen)!! as MemorySegment
    // The loop ends when the remaining count falls to 0, and findVisual then returns null.
    while (iterator.get(JAVA_INT, 8L) > 0) {
      // A depth entry is 8 bytes with the depth in its first byte.
      val depthEntry = iterator.get(ADDRESS, 0L).reinterpret(8L)
      if (readUnsignedByte(depthEntry, 0L) == depth) {
        val visualCount = bindings.depthVisualsLength.invokeWithArguments(depthEntry)!! as Int
        val visuals =
          (bindings.depthVisuals.invokeWithArguments(depthEntry)!! as MemorySegment)
            .reinterpret(visualCount.toLong() * 24L)
        // Each visual is 24 bytes with its id in the first 4, and the first visual with a matching
        // id is returned.
        for (i in 0 until visualCount) {
          val visual = visuals.asSlice(i.toLong() * 24L, 24L)
          if (visual.get(JAVA_INT_UNALIGNED, 0L) == visualId) return visual
        }
      }
      // The iterator advances even after a matching depth yields no visual, so later entries are
      // still searched.
      bindings.depthNext.invokeWithArguments(iterator)
    }
    return null
  }

  /** Whether the connection's extension data reports MIT-SHM as present. */
  private fun XcbShmBindings.hasShmExtension(connection: MemorySegment): Boolean {
    val extension = extensionData.invokeWithArguments(connection, shmIdSymbol)!! as MemorySegment
    // A null pointer means no data is known for MIT-SHM; otherwise its present flag at offset 8
    // decides.
    if (extension.address() != 0L) {
      if (readUnsignedByte(extension.reinterpret(12L), 8L) != 0) {
        return true
      }
    }
    return false
  }

  /** Asks the server whether it has the named extension. */
  private fun XcbShmBindings.hasExtension(
    connection: MemorySegment,
    name: String,
    arena: Arena,
  ): Boolean {
    // The name is passed with an explicit length as a short, so no terminating zero byte is sent.
    val nameBytes = name.toByteArray(Charsets.US_ASCII)
    val cookie =
      queryExtension.invokeWithArguments(
        arena,
        connection,
        nameBytes.size.toShort(),
        arena.allocateFrom(JAVA_BYTE, *nameBytes),
      )!! as MemorySegment
    // With a NULL error pointer no error object is returned here, and a failed query shows up only
    // as a null reply.
    val reply = queryExtensionReply.invokeWithArguments(connection, cookie, MemorySegment.NULL)!! as MemorySegment
    if (reply.address() == 0L) {
      throw shmError("the X server did not answer whether it has the $name extension")
    }
    try {
      // The reply is 12 bytes; the present flag is at offset 8.
      return readUnsignedByte(reply.reinterpret(12L), 8L) != 0
    } finally {
      // The reply is freed even when reading the flag throws.
      freeMemory.invokeWithArguments(reply)
    }
  }
}
