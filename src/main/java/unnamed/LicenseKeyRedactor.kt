package unnamed

/**
 * The lazy middle match keeps the trailing date and number in group 1, which the mask preserves.
 */
private val keyPattern = "\\bO-\\S+?-(\\d{4}-\\d{2}-\\d{2}-\\d+)".toRegex()
/**
 * Escaped characters, including escaped quotes, are consumed so the match ends at the closing
 * quote of the value.
 */
private val keyTextPattern = "\"licenseKeyText\"\\s*:\\s*\"(?:[^\"\\\\]|\\\\.)*\"".toRegex()

/** Masks the middle part of each `O-…-<date>-<number>` style license code in [s]. */
fun maskKeys(s: String): String = keyPattern.replace(s) { "O-…-${it.groupValues[1]}" }

/** Replaces the value of each `licenseKeyText` JSON entry in [s] with an ellipsis. */
fun maskKeyText(s: String): String = keyTextPattern.replace(s, "\"licenseKeyText\":\"…\"")
