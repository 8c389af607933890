package unnamed

import java.nio.file.Path

/**
 * Exposes the probe's bound probe method as a (Path) -> SessionEvent function value for
 * injection.
 */
class FfmpegProbeRef(private val receiver: FfmpegEncoderProbe) : (Path) -> SessionEvent  {
    fun probe2(path: Path): SessionEvent = receiver.probeEncoders(path)
    override fun invoke(p1: Path): SessionEvent =probe2(p1)
}
