/*
 * Splits text into diff tokens and drops or normalizes whitespace tokens according to a
 * CompareMode. The first pass cuts the text by code point into runs of word characters, runs of
 * whitespace, or single other characters, and records each token's start and end offsets. The
 * second pass filters the tokens through applyWhitespaceMode and keeps the original offsets of
 * those that remain, so every kept token still maps back to its source text.
 */
package unnamed

class LineSequenceBuilder internal constructor() {
    fun tokenize(text:String, mode:CompareMode) : LineSequence  {
        val tokens = mutableListOf<String>()
        val starts = mutableListOf<Int>()
        val ends = mutableListOf<Int>()
        var i = 0
        while (i < text.length) {
            val start = i
            val char = text.codePointAt(i)
            i += Character.charCount(char)
            if (isWordChar(char))
                while (i < text.length && isWordChar(text.codePointAt(i)))
                    i += Character.charCount(text.codePointAt(i))
            else if (isWhitespaceChar(char))
                while (i < text.length && isWhitespaceChar(text.codePointAt(i)))
                    i += Character.charCount(text.codePointAt(i))
            // Every token holds at least one code point, which applyWhitespaceMode relies on when
            // it reads the first one.
            tokens.add(text.substring(start, i))
            starts.add(start)
            ends.add(i)
        }
        val lines = mutableListOf<String>()
        val lineStarts = mutableListOf<Int>()
        val lineEnds = mutableListOf<Int>()
        for (i in tokens.indices) {
            val line = applyWhitespaceMode(mode, tokens[i], i == 0, i == tokens.size - 1)
            if (line != null) {
                lines.add(line)
                lineStarts.add(starts[i])
                lineEnds.add(ends[i])
            }
        }
        return LineSequence(lines, lineStarts.toIntArray(), lineEnds.toIntArray())
    }

    private fun applyWhitespaceMode( mode:CompareMode,text:String, first:Boolean, last:Boolean) : String?  {
        // Example for "a  b", whose tokens are "a", "  " and "b": IGNORE_CHANGE yields "a", " ",
        // "b", while IGNORE_ALL yields "a", "b".
        if (!isWhitespaceChar(text.codePointAt(0))) return text
        return when (mode) {
            CompareMode.EXACT -> text

            // First and last refer to the whole text, not to each line.
            CompareMode.IGNORE_LEADING -> if (first) null else text
            CompareMode.IGNORE_TRAILING -> if (last) null else text

            CompareMode.IGNORE_CHANGE -> if (last) null else " "
            CompareMode.IGNORE_ALL -> null

        }
    }

    private fun isWordChar(char:Int) : Boolean  {
        if (Character.isLetterOrDigit(char) || char == '_'.code)
            return true;
        val type = Character.getType(char)
        return type == Character.NON_SPACING_MARK.toInt() || type == Character.COMBINING_SPACING_MARK.toInt() || type == Character.ENCLOSING_MARK.toInt()
    }

    private fun isWhitespaceChar(char:Int) : Boolean  = Character.isWhitespace(char) || Character.isSpaceChar(char)
}
