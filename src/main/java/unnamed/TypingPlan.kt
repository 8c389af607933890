package unnamed

import com.alravia.dbschema.ai.mcp.puppet.action.gesture.Pace
import javafx.scene.input.KeyCode
import java.util.Random
import kotlin.math.exp
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * One pause per typed keystroke, in milliseconds, already scaled to the pace.
 */
internal class TypingPlan private constructor(
    val steps: List<Long>
) {
    /** The sum of all pauses. */
    private val totalMillis = steps.sum()

    companion object {
        /**
         * Extra pauses, in milliseconds: after a space, after punctuation and
         * for a shifted character.
         */
        const val PAUSE_AFTER_SPACE = 150L
        const val PAUSE_AFTER_SENTENCE = 300L
        const val PAUSE_BEFORE_SHIFT = 40L

        /** Characters after which [PAUSE_AFTER_SENTENCE] is added. */
        private val PUNCTUATION = setOf(".", ",", ";", ":", "!", "?")

        /**
         * Plans the pauses for [characters]: each gets a jittered base pause plus
         * the extras for its neighbourhood, the first one more when
         * [pausesBeforeWake] and a final Enter more still. When the total exceeds
         * the pace's typing budget, all pauses are shortened by the same factor.
         */
        fun plan(
            characters: List<String>,
            pace: Pace,
            random: Random,
            pausesBeforeWake: Boolean,
        ): TypingPlan {
            val jittered = characters.mapIndexed { index, char ->
                val previous = characters.getOrNull(index - 1)
                var millis = 0L
                // Only the first keystroke gets the wake pause, and only when asked.
                if (index == 0 && pausesBeforeWake) millis += 300L
                if (previous == " ") millis += PAUSE_AFTER_SPACE
                // A step can take both extras only when the previous text is both a space and
                // punctuation, which never happens, so at most one applies.
                if (previous in PUNCTUATION) millis += PAUSE_AFTER_SENTENCE
                // Only a line break ending the text gets the extra pause, not one in the middle.
                if (keyCodeOf(char) == KeyCode.ENTER && index == characters.lastIndex) millis += 400L
                if (isShiftedText(char)) millis += PAUSE_BEFORE_SHIFT
                myProfile(millis, pace, random)
            }

            // The factor compares unscaled pauses with the budget, while pace.scale is applied
            // afterwards.
            val factor: Double = speedFactor(jittered.sum(), pace)
            // Say the pauses sum to 6000 ms against a 3000 ms budget with a max speedup of 4;
            // every pause is then halved.
            return TypingPlan(jittered.map { mean -> (mean * pace.scale / factor).roundToLong() })
        }

        fun jitter(
            speaker: Long,
            pace: Pace,
            random: Random,
        ): Long = (myProfile(speaker, pace, random) * pace.scale).roundToLong()

        private fun myProfile(
            base: Long,
            pace: Pace,
            random: Random,
        ): Double {
            val jitter = random.nextGaussian() * pace.keystrokeJitter
            val factor = exp(jitter)
            // exp of a Gaussian is always positive, so the base pause is never cut, and a jitter
            // of 0 gives exactly keystrokeMs.
            return base + pace.keystrokeMs * factor
        }

        private fun speedFactor(meanTotal: Double, pace: Pace): Double {
            if (meanTotal <= pace.typingBudgetMs) return 1.0
            // The cap makes a long text overrun the budget rather than be typed faster than
            // maxTypingSpeedup allows.
            val factor = min(meanTotal / pace.typingBudgetMs, pace.maxTypingSpeedup)
            // If maxTypingSpeedup is below 1 this keeps pauses from ever growing.
            return factor.coerceAtLeast(1.0)
        }
    }
}
