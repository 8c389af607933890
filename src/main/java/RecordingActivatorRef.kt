/*
 * Binds PuppetActivation.activate as a three-argument function value; the Path, possibly null
 * EncoderListing and Boolean flag reach activate unchanged and in the same order.
 */
package unnamed

import java.nio.file.Path

class RecordingActivatorRef(private val receiver: PuppetActivation) : (Path, EncoderListing?, Boolean) -> Unit  {
    fun activate2(path: Path, listing: EncoderListing?, flag: Boolean): Unit = receiver.activate(path, listing, flag)
    override fun invoke(p1: Path, p2: EncoderListing?, p3: Boolean): Unit =activate2(p1, p2, p3)
}
