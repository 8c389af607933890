package unnamed

class CodeChecksum {

    /**
     * Calculates a short checksum of the given name/id and code.
     *
     * @return The last 5 characters of the hex-encoded digest of "nameAndId:plainCode".
     */

    fun checksum(nameAndId: String, plainCode: String): String {
        // Only 5 hex digits, so collisions are expected; this is good for short checks only.
        return Digests.md5OfUtf8("$nameAndId:$plainCode").toHexString().takeLast(5)
    }
}
