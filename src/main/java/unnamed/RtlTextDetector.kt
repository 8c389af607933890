/*
 * Reports whether a string has any code point from U+0300 upward that matches one of three tests:
 * right-to-left or Arabic-number directionality, being a combining mark, or belonging to one of
 * the listed South and Southeast Asian scripts. The checks run per code point and return at the
 * first hit.
 */
package unnamed

object RtlTextDetector {
    @JvmStatic
    fun containsRtl(text: String): Boolean {
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            // Advancing by charCount steps over both halves of a surrogate pair, so a
            // supplementary character is read as one code point.
            i += Character.charCount(cp)
            // code points below U+0300 are never reported
            if (cp < 0x300) continue
            when (Character.getDirectionality(cp)) {
                Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE,
                Character.DIRECTIONALITY_ARABIC_NUMBER
                 -> return true
            }
            // combining marks
            val type = Character.getType(cp)
            if (type == Character.NON_SPACING_MARK.toInt()
                || type == Character.ENCLOSING_MARK.toInt()
                || type == Character.COMBINING_SPACING_MARK.toInt()) {
                return true
            }
            // Catches letters whose directionality is left-to-right, such as U+0915 in Devanagari,
            // which the checks above let through.
            when (Character.UnicodeScript.of(cp)) {
                Character.UnicodeScript.BENGALI,
                Character.UnicodeScript.DEVANAGARI,
                Character.UnicodeScript.GUJARATI,
                Character.UnicodeScript.GURMUKHI,
                Character.UnicodeScript.KANNADA,
                Character.UnicodeScript.MALAYALAM,
                Character.UnicodeScript.ORIYA,
                Character.UnicodeScript.TELUGU,
                Character.UnicodeScript.LIMBU,
                Character.UnicodeScript.LEPCHA,
                Character.UnicodeScript.TAMIL,
                Character.UnicodeScript.SINHALA,
                Character.UnicodeScript.MEETEI_MAYEK,
                Character.UnicodeScript.OL_CHIKI,
                Character.UnicodeScript.JAVANESE
                     -> return true
                else -> {}
            }
        }
        return false
    }
}
