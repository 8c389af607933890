package unnamed

import java.nio.file.Path
import java.security.MessageDigest
import java.util.HexFormat

/**
 * The SHA-256 of raw bytes, rendered as a lowercase hex string.
 */
internal fun ByteArray.sha256Hex(): String =
    HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(this))

/**
 * A file name rendered for humans: extension dropped, underscores turned to spaces.
 */
internal fun Path.baseName(): String = fileName.toString().substringBeforeLast('.').replace('_', ' ')
