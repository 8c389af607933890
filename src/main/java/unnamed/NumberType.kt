package unnamed

/** Stateless singleton; its text form is the JSON type name "number". */
data object NumberType : ParamType {
    override fun toString(): String = "number"
}
