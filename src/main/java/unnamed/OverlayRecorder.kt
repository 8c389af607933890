package unnamed

import javafx.scene.image.WritableImage

/**
 * Frame source that updates the overlay with the track's current effects before each frame is taken
 * from the wrapped source.
 */
class OverlayRecorder(
    private val source: FrameImageSource,
    private val timeline: AnnotationTrack,
    private val overlay: EffectOverlay,
) : FrameImageSource {

    override fun bytes(): ByteArray {
        // The overlay is brought up to date before the frame is read, so both accessors see the
        // effects current at capture time.
        overlay.updateEffects(timeline.collectNow())
        return source.bytes()
    }

    override fun image(): WritableImage {
        overlay.updateEffects(timeline.collectNow())
        return source.image()
    }
}
