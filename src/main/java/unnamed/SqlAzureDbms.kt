package unnamed

/**
 * Dbms named "SqlAzure", using ShowPlanXmlDbms for plans.
 */
class SqlAzureDbms : ShowPlanXmlDbms("SqlAzure") {
    companion object
}
