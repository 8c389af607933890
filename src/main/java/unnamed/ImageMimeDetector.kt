package unnamed

// Detects the image MIME type from the leading magic bytes; falls back to image/png.
fun detectMimeType(bs: ByteArray): String {
    // Checks run from longest to most specific signature; a short prefix such as BM is tried only
    // after fuller matches fail.
    if (matchesSignature(bs, 0x89, 'P'.code, 'N'.code, 'G'.code, 0x0D, 0x0A, 0x1A, 0x0A)) return "image/png"
    if (matchesSignature(bs, 0xFF, 0xD8, 0xFF)) return "image/jpeg"
    if (matchesSignature(bs, 'G'.code, 'I'.code, 'F'.code, '8'.code)) return "image/gif"
    if (matchesSignature(bs, 'B'.code, 'M'.code)) return "image/bmp"
    // TIFF in either little-endian ("II*\0") or big-endian ("MM\0*") byte order.
    if (matchesSignature(bs, 'I'.code, 'I'.code, '*'.code, 0) ||
        matchesSignature(bs, 'M'.code, 'M'.code, 0, '*'.code)
    ) return "image/tiff"
    if (isWebp(bs)) return "image/webp"
    // Any unrecognised or too-short input, including an empty array, ends up as image/png.
    return mimeFromFtyp(bs) ?: "image/png"
}

private fun matchesSignature(bs: ByteArray, vararg signature: Int): Boolean {
    // Guards indexing, so inputs shorter than the signature never match.
    if (bs.size < signature.size) return false
    // Bytes are signed, so masking with 0xFF makes 0x89 compare as 137, not -119.
    for (i in signature.indices) if ((bs[i].toInt() and 0xFF) != signature[i]) return false
    return true
}

private fun isWebp(bs: ByteArray): Boolean =
    bs.size >= 12 && readFourCc(bs, 0) == "RIFF" && readFourCc(bs, 8) == "WEBP"

private fun mimeFromFtyp(bs: ByteArray): String? {
    // ftyp sits at offset 4 after the box size, and the brand occupies bytes 8 to 11, hence the
    // 12-byte minimum.
    if (bs.size < 12 || readFourCc(bs, 4) != "ftyp") return null
    return brandToMime[readFourCc(bs, 8)]
}

// Major brand of the `ftyp` box at offset 8, mapped to its image MIME type.
private val brandToMime = mapOf(
    "heic" to "image/heic",
    "heix" to "image/heic",
    "mif1" to "image/heif",
    "msf1" to "image/heif",
    "avif" to "image/avif",
    "avis" to "image/avif",
)

private fun readFourCc(bs: ByteArray, i: Int): String =
    String(bs, i, 4, Charsets.US_ASCII)
