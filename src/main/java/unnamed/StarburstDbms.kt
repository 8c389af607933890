package unnamed

/**
 * Dbms named "Starburst", sharing behaviour with the Trino base.
 */
class StarburstDbms : TrinoBaseDbms("Starburst") {
    companion object
}
