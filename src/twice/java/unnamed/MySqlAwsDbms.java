/*
 * DBMS definition named "MySqlAws", built on BasicExplainDbms.
 */
package unnamed;

public final class MySqlAwsDbms extends BasicExplainDbms {
    public static final MySqlAwsCompanion Companion = new MySqlAwsCompanion(null);

    public MySqlAwsDbms() { super("MySqlAws"); }
}
