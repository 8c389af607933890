package unnamed

/** The JSON type of a value, as [JsonSchemaInferrer] infers it: a scalar ([ParamType]) or a structure ([ChatMode]). */
sealed interface ResponseMode

/** A structured JSON type: an object, an array, or a mix of kinds. */
sealed interface ChatMode : ResponseMode

/** An array type: [ArrayValue] with its element type, or [JsonNullableValue] when no element tells it. */
sealed interface JsonArrayItems : ChatMode

/** An array whose element type is unknown, because it is empty. */
data object JsonNullableValue : JsonArrayItems {
    override fun toString(): String = "Array(unknown)"
}
