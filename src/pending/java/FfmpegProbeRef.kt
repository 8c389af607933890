package unnamed

import java.nio.file.Path

/**
 * Exposes the probe's bound probe method as a (Path) -> FfmpegProbeOutcome function value for
 * injection.
 */
class FfmpegProbeRef(private val receiver: FfmpegEncoderProbe) : (Path) -> FfmpegProbeOutcome  {
    fun probe2(path: Path): FfmpegProbeOutcome = receiver.probe(path)
    override fun invoke(p1: Path): FfmpegProbeOutcome =probe2(p1)
}
