package com.alravia.dbschema.ai.mcp.puppet.action.gesture

import kotlinx.serialization.Serializable
import unnamed.PaceFieldCheck
import unnamed.newToolError

/**
 * Every field is optional so a call can change only part of a pace; see resolve for how the rest
 * is filled.
 */
@Serializable
data class PaceChange(
    val scale: Double? = null,
    val arrivalMs: Long? = null,
    val menuDwellMs: Long? = null,
    val pressMs: Long? = null,
    val doubleClickGapMs: Long? = null,
    val cursorSpeed: Double? = null,
    val keystrokeMs: Long? = null,
    val keystrokeJitter: Double? = null,
    val typingBudgetMs: Long? = null,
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
        // Null fields are dropped before checking, so a field left out never fails; NaN also
        // fails, since NaN > 0.0 is false.
        val failures = buildChecks().filter { !it.isPositive }
        if (failures.isEmpty()) return

        // All failures go into one message in field order, e.g. "pace.scale is 0.0 and
        // pace.pressMs is -5" for prefix "pace.".
        val detail = failures.joinToString(" and ") { describeFailure(prefix, it) }
        throw newToolError(
            "every field of the pace is above 0, and in the call of tool " +
                    "\"$toolName\" $detail; give a value above 0, or leave the field out",
        )
    }

    /**
     * Each check keeps the field's name, its value as text and whether it is above zero; the
     * Double fields compare against 0.0, the Long fields against 0.
     */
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

    /**
     * The prefix is joined to the field name with no separator, so any dot or other mark must
     * already be in the prefix.
     */
    private fun describeFailure(prefix: String, check: PaceFieldCheck): String =
        "${prefix}${check.name} is ${check.value}"


}
