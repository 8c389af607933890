/*
 * Maps a status code to its ExpiryStatus, or to null if none matches.
 */
package unnamed

object EditionParser {

    fun fromCode(code: String): ExpiryStatus? {

        ExpiryWarning.entries.firstOrNull { it.code() == code }?.let { return it }

        if (code == ExpiredNotEntitledToThisBuild.INSTANCE.code()) {
            return ExpiredNotEntitledToThisBuild.INSTANCE
        }

        // Tried last, so any code matched above wins: "E12" gives ExpiredEntitledToThisBuild(12),
        // and "Ex" gives null.
        if (code.startsWith("E")) {

            val daysPart = code.removePrefix("E")

            daysPart.toLongOrNull()?.let {
                return ExpiredEntitledToThisBuild(it)
            }
        }

        return null
    }
}
