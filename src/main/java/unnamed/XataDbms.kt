package unnamed

/**
 * Dbms named "Xata"; all behaviour comes from PlainExplainDbms.
 */
class XataDbms : PlainExplainDbms("Xata") {
    companion object
}
