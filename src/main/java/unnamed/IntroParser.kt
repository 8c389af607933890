package unnamed

import java.net.URL
import java.util.Properties
import org.apache.logging.log4j.LogManager

/**
 * Support for parsing the introduction stage files.
 *
 * These can have images, and slides with title, text, pin position, link and optional icon. There may be zero to
 * many of these intro steps.
 */
internal class IntroParser() {

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(IntroParser::class.java))

        /** Finds the intro images on the class path, under /intro. */
        private val resourceLocator = object {
            fun find(path: String): URL? = IntroParser::class.java.getResource("/intro/$path")
        }

        /**
         * Extracts all intro stages (numbered from 1 and incrementing from there).
         */
        fun parseIntros(introMessages: Properties): List<TipStep> {
            val stages = mutableListOf<TipStep>()

            // Stages are numbered from 1 upward, and the first missing "N.intro" key ends the
            // list, so a gap drops every later stage.
            for (i in 1..Int.MAX_VALUE) {
                val intro = introMessages.getProperty("$i.intro") ?: break
                // A missing "N.logo" key gives false, because toBoolean on null returns false.
                stages += TipStep(
                    title = introMessages.getProperty("$i.title"),
                    intro = intro,
                    image = introMessages.getProperty("$i.image"),
                    items = parseSlides(introMessages, i),
                    showsLogo = introMessages.getProperty("$i.logo").toBoolean(),
                )
            }
            return stages
        }

        /**
         * Extracts all slides in this intro stage (numbered from 1 and incrementing from there).
         */
        private fun parseSlides(introMessages: Properties, i: Int): List<TipItem> {
            val slides = mutableListOf<TipItem>()
            // The first missing "N.M.title" key ends the slides of stage N; text defaults to an
            // empty string.
            for (j in 1..Int.MAX_VALUE) {
                val title = introMessages.getProperty("$i.$j.title") ?: break
                val positionKey = "$i.$j.position"
                slides += TipItem(
                    title = title,
                    text = introMessages.getProperty("$i.$j.text") ?: "",
                    position = parsePinPosition(positionKey, introMessages.getProperty(positionKey)),
                    link = introMessages.getProperty("$i.$j.link"),
                    icon = introMessages.getProperty("$i.$j.icon"),
                )
            }
            return slides
        }

        /**
         * Parse the pin position, which is expected to contain two numbers with percents, separated by comma.
         */
        private fun parsePinPosition(key: String, pinPositionText: String?): Anchor2? {
            if (pinPositionText == null) {
                return null
            }

            // example: "65%,10%"
            val split = pinPositionText.split(",").map { it.trim().removeSuffix("%") }
            // Anything other than exactly two parts is logged and treated as no pin, instead of
            // failing the whole stage.
            if (split.size != 2) {
                log.error { "Malformed pin position [$key = $pinPositionText], expected 'x%,y%'" }
                return null
            }

            val pinX = split[0].toDoubleOrNull()
            val pinY = split[1].toDoubleOrNull()
            if (pinX == null || pinY == null) {
                log.error { "Malformed pin position [$key = $pinPositionText], expected 'x%,y%'" }
                return null
            }

            return Anchor2(pinX, pinY)
        }

        /**
         * Find the introduction image.
         * We try to find it in various resolutions (non-dark, dark, at zoom scale 1x or 2x).
         */
        fun findIntroImage(name: String, dark: Boolean): StepImage? {
            // Both dark and scale 2x are preferred.
            val alternatives = mutableListOf<Pair<String, Int>>()
            // Dark variants are tried before light ones only in dark mode, and 2x before 1x within
            // each, with png before gif.
            if (dark) {
                alternatives += "$name-dark@2x" to 2
                alternatives += "$name-dark" to 1
            }
            alternatives += "$name@2x" to 2
            alternatives += name to 1

            for ((alternativeName, scale) in alternatives) {
                for (format in listOf("png", "gif")) {
                    val path = "$alternativeName.$format"
                    // A name and format that is not found moves on to the next candidate; null
                    // means no candidate exists at all.
                    val imageUrl = resourceLocator.find(path) ?: continue
                    // Found it!
                    return StepImage(imageUrl, scale)
                }
            }

            return null
        }
    }
}
