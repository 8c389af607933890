package unnamed

/**
 * Dbms named "XBase", sharing the DbfDbms behaviour.
 */
class XBaseDbms : DbfDbms("XBase") {
    companion object
}
