/*
 * Digests the certificate's encoded bytes through Digests.sha1 and Digests.sha256, and gives each
 * result as bytes or HexCodec text.
 */
package unnamed

class CertificateBytes(private val encoded: ByteArray) {
    fun getFirstSectionBytes() = Digests.sha1(encoded)
    fun getSecondSectionBytes() = Digests.sha256(encoded)
    fun getFirstSectionHex() = HexCodec.toHex(getFirstSectionBytes(), false, " ")
    fun getSecondSectionHex() = HexCodec.toHex(getSecondSectionBytes(), false, " ")
}
