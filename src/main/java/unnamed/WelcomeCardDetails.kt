package unnamed

import kotlin.text.Regex

data class WelcomeCardDetails(
    val intro: String,
    val terms: List<Term> = emptyList(),
    val closing: String? = null,
) {
    companion object {
        private val termSplitRegex = Regex("\\s+[-–—]\\s+|：")
        private val blankLineRegex = Regex("\\n\\s*\\n")

        // Parses free-form paragraphs, optionally containing one "- term - meaning" list. The first block whose
        // every line is a bullet is the terms list; every block before it is the intro, every block after it the
        // concluding paragraph. Anything that is not clearly *"- term - meaning"* - even a lone bullet whose term
        // cannot be split off - is not a terms-list at all: the whole text stays the intro.
        fun parse(content: String): WelcomeCardDetails {
            val source = content.trim()
            val fallback = WelcomeCardDetails(intro = source)
            // Blocks are separated by blank lines, which may contain whitespace; blocks that are
            // empty after trimming are dropped.
            val blocks = blankLineRegex.split(content).map { it.trim() }.filter { it.isNotEmpty() }
            // Picks the first block in which every line, once trimmed, starts with "- ".
            val termsIdx = blocks.indexOfFirst { block -> block.lines().all { it.trim().startsWith("- ") } }
            if (termsIdx < 0) {
                return fallback
            }
            val parsed = buildList {
                for (line in blocks[termsIdx].lines()) {
                    val body = line.trim().removePrefix("- ")
                    // Splits at the first spaced dash (hyphen, en or em dash) or fullwidth colon,
                    // so "- A - b - c" gives term "A" and meaning "b - c".
                    val parts = body.split(termSplitRegex, limit = 2)
                    // A single unsplittable bullet discards the whole terms list and returns the
                    // full trimmed text as the intro.
                    if (parts.size < 2) return fallback
                    add(Term(parts[0].trim(), parts[1].trim()))
                }
            }
            val intro = blocks.take(termsIdx).joinToString("\n\n")
            val closing = blocks.drop(termsIdx + 1).joinToString("\n\n")
            // With no blocks after the list, closing is null rather than an empty string.
            return WelcomeCardDetails(intro, parsed, closing.ifEmpty { null })
        }
    }
}
