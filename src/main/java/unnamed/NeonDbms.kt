package unnamed

/**
 * Dbms subclass named "Neon"; all behaviour comes from PlainExplainDbms.
 */
class NeonDbms : PlainExplainDbms("Neon") {
    companion object
}
