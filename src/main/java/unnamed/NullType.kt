package unnamed

/** Stateless singleton; its text form is the JSON type name "null". */
data object NullType : ParamType {
    override fun toString(): String = "null"
}
