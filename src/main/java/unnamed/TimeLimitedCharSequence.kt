package unnamed

import kotlin.math.max

/**
 * wraps a line so a regex match stops after maxReads reads or once cancelCheck is true.
 */
class TimeLimitedCharSequence(
    private val text: String,
    private val maxReads: Long,
    private val cancelCheck: (() -> Boolean)
) : CharSequence {

    private var readCount = 0L

    override val length: Int
        get() = text.length

    override fun get(index: Int): Char {
        readCount++
        if (readCount > maxReads) {
            throw MatchAbortException(false, "the match of a line read more than the $maxReads characters it may read")
        }
        // the outdated flag is checked only every 1024 reads
        if ((readCount and 0x3FF) == 0L && cancelCheck.invoke()) {
            throw MatchAbortException(true, "the match of a line was given up, because nothing waits for the chunk of the line any more")
        }
        return text[index]
    }

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return text.subSequence(startIndex, endIndex)
    }

    override fun toString(): String {
        return text
    }

    companion object CharLimitCalculator {

        // a line may read a thousand times its length in characters, but at least a million
        fun maxReadsFor(line: String): Long {
            // for example, a 500-character line gets 1,000,000 reads and a 5,000-character line
            // gets 5,000,000.
            return max(1_000_000L, line.length * 1_000L)
        }
    }
}
