/*
 * Builds file names for numbered attempts: attempt 0 gives base.ext, attempt 2 gives base-2.ext.
 */
package unnamed

internal class MediaFileName internal constructor(
    private val baseName: String,
    private val extension: String,
) {
    fun fileNameForAttempt(i: Int): String {
        require(i >= 0) { "the attempt of a media file name must not be negative, but was $i" }
        return if (i == 0) "$baseName.$extension" else "$baseName-$i.$extension"
    }

}
