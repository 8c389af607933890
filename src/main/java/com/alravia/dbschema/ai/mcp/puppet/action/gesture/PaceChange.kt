/*
 * PaceChange holds an optional override for each timing of a gesture pace. resolve lays the set
 * fields over a base Pace and keeps the base's value wherever a field is null. requirePositive
 * builds one PaceFieldCheck for each non-null field, holding its name, its value as text and
 * whether that value exceeds zero. It then joins every failing check into a single tool error.
 * Null fields are neither checked nor applied.
 */
package com.alravia.dbschema.ai.mcp.puppet.action.gesture

import kotlinx.serialization.Serializable
import unnamed.PaceFieldCheck
import unnamed.newToolError
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Every field defaults to null, so an empty change resolves to a Pace whose values all equal the
 * base's.
 */
@AiToolModel
@Serializable
data class PaceChange(
    @AiToolDescription("Multiplier over every duration of a gesture: 1.3 is a third slower; above 0, and 1.0 in the default pace")
    val scale: Double? = null,
    @AiToolDescription("Milliseconds between the cursor arriving on a control and pressing it, so that the control's hover state shows; above 0, and 150 in the default pace")
    val arrivalMs: Long? = null,
    @AiToolDescription("Milliseconds that the cursor rests on a menu's title, and on each item of a menu route, before it clicks, so that the viewer can read the open menu; in place of arrivalMs; above 0, and 800 in the default pace")
    val menuDwellMs: Long? = null,
    @AiToolDescription("Milliseconds a button stays down; above 0, and 90 in the default pace")
    val pressMs: Long? = null,
    @AiToolDescription("Milliseconds between the clicks of a double click; above 0, and 120 in the default pace")
    val doubleClickGapMs: Long? = null,
    @AiToolDescription("Divides the duration of every cursor glide: 2 glides twice as fast; above 0, and 1.0 in the default pace")
    val cursorSpeed: Double? = null,
    @AiToolDescription("Base interval between keystrokes, in milliseconds; above 0, and 80 in the default pace")
    val keystrokeMs: Long? = null,
    @AiToolDescription("Spread of the log-normal jitter over the interval between keystrokes; above 0, and 0.25 in the default pace")
    val keystrokeJitter: Double? = null,
    @AiToolDescription("Milliseconds that one typing of ui_type_text may take at its natural pace; a typing that would take longer speeds up to fit, every interval divided alike, up to maxTypingSpeedup. Multiplied by scale, as the typing is; above 0, and 4000 in the default pace")
    val typingBudgetMs: Long? = null,
    @AiToolDescription("The most that a typing longer than typingBudgetMs speeds up: at 3, a typing goes at most three times as fast, so a text too long to fit at that speed takes longer than the budget; 1 or less turns the speed-up off; above 0, and 3.0 in the default pace")
    val maxTypingSpeedup: Double? = null,
) {

    /** Overlays these fields onto a [base] pace; a field left null keeps that of the base. */
    fun resolve(base: Pace): Pace = Pace(
        scale ?: base.scale,
        arrivalMs ?: base.arrivalMs,
        menuDwellMs ?: base.menuDwellMs,
        pressMs ?: base.pressMs,
        doubleClickGapMs ?: base.doubleClickGapMs,
        cursorSpeed ?: base.cursorSpeed,
        keystrokeMs ?: base.keystrokeMs,
        keystrokeJitter ?: base.keystrokeJitter,
        typingBudgetMs ?: base.typingBudgetMs,
        maxTypingSpeedup ?: base.maxTypingSpeedup,
    )

    /**
     * Rejects any set field that is not strictly greater than zero.
     */
    fun requirePositive(toolName: String, prefix: String) {
        // Unset fields produce no check, so a change with every field null always passes. A scale
        // of 0.0 fails because 0.0 > 0.0 is false.
        val failures = buildChecks().filter { !it.isPositive }
        if (failures.isEmpty()) return

        // Failures are joined in the order buildChecks lists the fields. For example, prefix
        // "pace." with scale 0.0 and pressMs -5 gives "pace.scale is 0.0 and pace.pressMs is -5".
        val detail = failures.joinToString(" and ") { describeFailure(prefix, it) }
        // The message names the tool and reports every failing field at once, rather than stopping
        // at the first.
        throw newToolError(
            "every field of the pace is above 0, and in the call of tool " +
                    "\"$toolName\" $detail; give a value above 0, or leave the field out",
        )
    }

    // Double fields are compared with 0.0 and Long fields with 0. A NaN Double fails the check,
    // since NaN > 0.0 is false.
    private fun buildChecks(): List<PaceFieldCheck> = listOfNotNull(
        scale?.let { PaceFieldCheck("scale", it.toString(), it > 0.0) },
        arrivalMs?.let { PaceFieldCheck("arrivalMs", it.toString(), it > 0) },
        menuDwellMs?.let { PaceFieldCheck("menuDwellMs", it.toString(), it > 0) },
        pressMs?.let { PaceFieldCheck("pressMs", it.toString(), it > 0) },
        doubleClickGapMs?.let { PaceFieldCheck("doubleClickGapMs", it.toString(), it > 0) },
        cursorSpeed?.let { PaceFieldCheck("cursorSpeed", it.toString(), it > 0.0) },
        keystrokeMs?.let { PaceFieldCheck("keystrokeMs", it.toString(), it > 0) },
        keystrokeJitter?.let { PaceFieldCheck("keystrokeJitter", it.toString(), it > 0.0) },
        typingBudgetMs?.let { PaceFieldCheck("typingBudgetMs", it.toString(), it > 0) },
        maxTypingSpeedup?.let { PaceFieldCheck("maxTypingSpeedup", it.toString(), it > 0.0) },
    )

    // The prefix is placed directly before the field name with nothing between them, so any
    // separator must come with the prefix.
    private fun describeFailure(prefix: String, check: PaceFieldCheck): String =
        "${prefix}${check.name} is ${check.value}"


}
