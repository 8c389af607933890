package unnamed

/**
 * Dbms subclass registered under the name "MySqlAws", inheriting explain support from
 * BasicExplainDbms.
 */
class MySqlAwsDbms : BasicExplainDbms("MySqlAws") {
    companion object
}
