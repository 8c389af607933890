/*
 * Turns the validator's validate method into a (Path) -> EncoderListing function value; invoke
 * delegates through verify2.
 */
package unnamed

import java.nio.file.Path

class EncoderListingVerifierRef(private val receiver: FfmpegValidator) : (Path) -> EncoderListing  {
    fun verify2(path: Path): EncoderListing = receiver.validate(path)
    override fun invoke(p1: Path): EncoderListing =verify2(p1)
}
