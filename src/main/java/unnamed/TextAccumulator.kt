package unnamed

import kotlinx.serialization.json.JsonObject

/** Accumulates consecutive text parts of the same kind before flushing them into one part. */
internal class TextAccumulator(val isReasoning: Boolean, var metadata: JsonObject) {
    val text = StringBuilder()
    /**
     * Set once this accumulator's first thought chunk has been streamed, so it is separated at
     * most once.
     */
    var isThoughtSeparated = false
}
