package unnamed

import kotlinx.serialization.SerializationStrategy

/**
 * Checks that the [list] given for the argument [argument] is not empty, holds at most 100 items, and holds no key
 * twice, the key of an item being what [function] gives for it.
 */
fun <T> requireDistinctItems(argument: String, list: List<T>, function: (T) -> String) {
    // Emptiness is checked before size and duplicates, so an empty list always gets this message.
    if (list.isEmpty()) {
        throw newToolError("The argument $argument is an empty list; give at least one item.")
    }
    // The limit is inclusive: 100 items pass, 101 are rejected.
    if (list.size > 100) {
        throw newToolError("The argument $argument holds ${list.size} items, more than the 100 that it may hold; split them across calls.")
    }
    val set = mutableSetOf<String>()
    for (item in list) {
        val key = function(item)
        // Set.add returns false for a key already present, so the first duplicate found is the one
        // named.
        if (set.add(key).not()) {
            throw newToolError("The argument $argument holds $key twice; give each once.")
        }
    }
}

/**
 * The answers for the [list]'s items, made by [answerOf], as long as their summed [weightOf] stays within [budget];
 * the items from the first one that exceeds it on are left out. The first answer is always kept.
 */
fun <T, R> splitByWeight(list: List<T>, answerOf: (T) -> R, weightOf: (R) -> Int, budget: Int): CappedAnswer {
    var total = 0
    val answers = mutableListOf<R>()
    for ((index, item) in list.withIndex()) {
        val answer = answerOf(item)
        total += weightOf(answer)
        // The index check keeps the first answer even when it alone exceeds the budget, so a
        // non-empty list never yields empty answers.
        if (index > 0 && total > budget) {
            // The answer that went over the budget is dropped and its item starts the left-out
            // part; with weights 40, 40, 40 and budget 100, the third item is left out.
            return CappedAnswer(answers, list.subList(index, list.size))
        }
        answers.add(answer)
    }
    // The left-out part is empty only when every item fit.
    return CappedAnswer(answers, emptyList<T>())
}

/**
 * The number of characters of [value] encoded with the [strategy] by [JsonEncoder].
 */
fun <T> serializedLength(strategy: SerializationStrategy<T>, value: T): Int =
    JsonEncoder.encode(strategy, value).toString().length

/**
 * Runs [function] on each item of [list]; each run returns the action that undoes it. When a run fails, the runs
 * completed so far are undone in reverse order, errors from undoing attached to the original one as suppressed.
 */
fun <T> invokeWithRollback(list: List<T>, function: (T) -> () -> Unit) {
    val undo = mutableListOf<() -> Unit>()
    try {
        for (item in list) {
            // The undo action is recorded only after a run returns, so the run that failed is not
            // undone.
            undo.add(function(item))
        }
    } catch (e: Exception) {
        // Undoing in reverse order restores state step by step from the latest change back.
        for (undo2 in undo.asReversed()) {
            try {
                undo2()
            } catch (e2: Exception) {
                // A failed undo does not stop the rest; each such error is kept on the original
                // exception.
                e.addSuppressed(e2)
            }
        }
        throw e
    }
}
