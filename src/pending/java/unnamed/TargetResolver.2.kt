package unnamed

/**
 * The preview and the canvas take the same bounds, canvas size and mapper scales, so frames and
 * the overlay line up in pixels.
 */
fun create(target: RawTarget, capturer: FrameSource): OverlayRecorder {
    val surface = ImagePreview(target.bounds, target.source, target.ratio, target.canvasSize, target.mapper.scaleX, target.mapper.scaleY)
    val canvas  = ImageCanvas(target.bounds, target.canvasSize, target.paintSource, capturer, surface, target.mapper.scaleX, target.mapper.scaleY)
    return OverlayRecorder(canvas, target.options, surface.canvas)
}
