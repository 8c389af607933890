/*
 * Builds SSML that reads the given lines aloud in the named voice, five percent slower than
 * normal. Lines starting with # or ## get a three-second pause before their text, blank lines
 * become a two-second pause, and other lines pass through unchanged.
 */
package unnamed

object SsmlBuilder {
    @JvmStatic
    fun buildSsml(lines: List<String>, voiceName: String): String {
        // The voice name goes into a single-quoted attribute. Escaping & first keeps the entities
        // added afterwards from being escaped twice.
        val escapedVoiceName = voiceName
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("'", "&apos;")
            .replace("\"", "&quot;")
        return buildString {
            append("<speak version='1.0' xml:lang='en-US'>")
            append("<voice xml:lang='en-US' name='$escapedVoiceName'><prosody rate='-5%'>\n")
            lines.forEach { line ->
                append("\n")
                when {
                    // ## is tested before #, because a line starting with ## also starts with #.
                    // "## Intro" yields a break followed by " Intro".
                    line.startsWith("##") -> {
                        append("<break time='3s' />")
                        append(line.removePrefix("##"))
                    }

                    line.startsWith("#") -> {
                        append("<break time='3s' />")
                        append(line.removePrefix("#"))
                    }

                    line.isBlank() -> {
                        append("<break time='2s'/>")
                    }

                    else -> {
                        append(line)
                    }
                }
            }

            append("</prosody></voice></speak>")
        }
    }

}
