package unnamed

// Sets the dialect name "MariaDbAws" on the base dialect.
class MariaDbAwsDbms : BaseDialect("MariaDbAws") {
    companion object
}
