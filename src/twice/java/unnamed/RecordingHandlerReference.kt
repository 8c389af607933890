package unnamed

// Forwards each tick to the recorder's handler.
internal class RecordingHandlerReference(private val recorder: FrameRecorder) : (Long) -> Unit {
    /**
     * The tick's instant is passed through unchanged, and whatever onTick returns is discarded.
     */
    override fun invoke(instant: Long) = recorder.onTick(instant)
}
