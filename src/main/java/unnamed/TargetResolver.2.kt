/*
 * Builds an OverlayRecorder from a RawTarget: one ImagePreview serves as the ScreenOverlay's
 * surface and passes its canvas to the recorder.
 */
package unnamed

fun create(target: RawTarget, capturer: ScreenCapturer): OverlayRecorder {
    val surface = ImagePreview(target.bounds, target.source, target.ratio, target.canvasSize, target.mapper.outputScaleX, target.mapper.outputScaleY)
    val canvas  = ScreenOverlay(target.bounds, FrameSize(target.canvasSize.width, target.canvasSize.height), target.paintSource, capturer, surface, target.mapper.outputScaleX, target.mapper.outputScaleY)
    return OverlayRecorder(canvas, target.options, surface.canvas)
}
