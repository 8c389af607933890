package unnamed

/**
 * Reads the X screen through a connection that is opened on the first frame and kept until a
 * read fails.
 */
internal class ShmFrameReader {
  private var capture: XShmFrameReader? = null

  fun readFrame(
    region: CaptureRegion,
    pixels: ByteArray,
  ) {
    // The size is a Long so a large region cannot overflow; 1920x1080 needs 8294400 bytes.
    val pixelBytes = region.width.toLong() * region.height * 4
    if (pixelBytes > pixels.size) {
      throw IllegalArgumentException(
        "a frame of ${pixels.size} bytes cannot hold the ${region.width}x${region.height} pixels read from the X screen",
      )
    }
    // The connection is opened only on the first frame, or on the frame after a failed read.
    val capture = capture ?: XShmOpener.open().also { capture = it }
    try {
      capture.readInto(region, pixels, pixelBytes)
    } catch (e: RuntimeException) {
      // The next frame opens a fresh connection.
      this.capture = null
      capture.close()
      throw e
    }

    // The fourth byte of every pixel read is set to opaque alpha.
    setOpaqueAlpha(pixels, pixelBytes.toInt())
  }
}
