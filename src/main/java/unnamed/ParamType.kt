package unnamed

/** A scalar JSON value type. */
sealed interface ParamType : ResponseMode

/** Stateless singleton; its text form is the JSON type name "boolean". */
data object JsonBooleanValue : ParamType {
    override fun toString(): String = "boolean"
}
