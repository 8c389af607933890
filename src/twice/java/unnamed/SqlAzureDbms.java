/*
 * DBMS definition named "SqlAzure", built on ShowPlanXmlDbms.
 */
package unnamed;

public final class SqlAzureDbms extends ShowPlanXmlDbms {
    public static final SqlAzureCompanion Companion = new SqlAzureCompanion(null);

    public SqlAzureDbms() { super("SqlAzure"); }
}
