package unnamed

/** Stateless singleton; its text form is the JSON type name "string". */
data object StringType : ParamType {
    override fun toString(): String = "string"
}
