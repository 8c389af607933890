package unnamed

// Sets the name "PostgreSQLAws" on the shared AWS base.
class PostgreSqlAwsDbms : AwsDbmsBase("PostgreSQLAws") {
    companion object
}
