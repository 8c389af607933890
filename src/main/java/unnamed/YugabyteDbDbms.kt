package unnamed

/**
 * Dbms named "YugabyteDB"; all behaviour comes from PlainExplainDbms.
 */
class YugabyteDbDbms : PlainExplainDbms("YugabyteDB") {
    companion object
}
