package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import java.text.StringCharacterIterator

object NonLatinTextDetector {
    /**
     * Inspects the name and comment of [unit] (and of all its descendants) for any
     * character outside the Basic Latin block; carriage returns are ignored.
     *
     * @return `true` if at least one such character is found, `false` otherwise.
     */
    fun hasNonLatinText(unit: TreeUnit): Boolean {
        if (containsNonLatin(unit.name)) {
            return true
        }
        val comment = unit.comment
        if (containsNonLatin(comment)) {
            return true
        }
        for (child in unit.children) {
            if (hasNonLatinText(child)) {
                return true
            }
        }
        return false
    }

    private fun containsNonLatin(text: String?): Boolean {
        if (text != null) {
            val iterator = StringCharacterIterator(text)
            var character = iterator.current()
            while (character != StringCharacterIterator.DONE) {
                if (character != '\r') {
                    val block = Character.UnicodeBlock.of(character)
                    if (block != Character.UnicodeBlock.BASIC_LATIN) {
                        return true
                    }
                }
                character = iterator.next()
            }
        }
        return false
    }
}
