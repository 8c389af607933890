package com.alravia.dbschema.ai.mcp.puppet.action.gesture

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Timing settings for input actions.
 */
@AiToolModel
@Serializable
data class Pace(
    @AiToolDescription("Multiplier over every duration of a gesture: 1.3 is a third slower")
    val scale: Double,
    @AiToolDescription("Milliseconds between the cursor arriving on a control and pressing it, so that the control's hover state shows")
    val arrivalMs: Long,
    @AiToolDescription("Milliseconds that the cursor rests on a menu's title, and on each item of a menu route, before it clicks, so that the viewer can read the open menu; in place of arrivalMs")
    val menuDwellMs: Long,
    @AiToolDescription("Milliseconds a button stays down")
    val pressMs: Long,
    @AiToolDescription("Milliseconds between the clicks of a double click")
    val doubleClickGapMs: Long,
    @AiToolDescription("Divides the duration of every cursor glide: 2 glides twice as fast")
    val cursorSpeed: Double,
    @AiToolDescription("Base interval between keystrokes, in milliseconds")
    val keystrokeMs: Long,
    @AiToolDescription("Spread of the log-normal jitter over the interval between keystrokes")
    val keystrokeJitter: Double,
    @AiToolDescription("Milliseconds that one typing of ui_type_text may take at its natural pace; a typing that would take longer speeds up to fit, every interval divided alike, up to maxTypingSpeedup. Multiplied by scale, as the typing is")
    val typingBudgetMs: Long,
    @AiToolDescription("The most that a typing longer than typingBudgetMs speeds up: at 3, a typing goes at most three times as fast, so a text too long to fit at that speed takes longer than the budget; 1 or less turns the speed-up off")
    val maxTypingSpeedup: Double,
) {
    companion object {
        /**
         * Shared defaults: scale 1.0, a 150 ms arrival, an 800 ms menu dwell, a 90 ms press, a 120 ms
         * double-click gap, cursor speed 1.0, 80 ms per key with 0.25 jitter, a 4000 ms typing budget
         * and at most a 3.0x typing speedup.
         */
        private val DEFAULT = Pace(1.0, 150L, 800L, 90L, 120L, 1.0, 80L, 0.25, 4_000L, 3.0)

        /** Always returns the same shared instance; safe to share because every field is final. */
        @JvmStatic
        fun getDefault(): Pace = DEFAULT
    }
}
