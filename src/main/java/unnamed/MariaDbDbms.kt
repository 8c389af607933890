package unnamed

// Sets the dialect name "MariaDb" on the base dialect.
class MariaDbDbms : BaseDialect("MariaDb") {
    companion object
}
