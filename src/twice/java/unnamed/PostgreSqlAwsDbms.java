/*
 * AwsDbmsBase subtype named "PostgreSQLAws", with a PostgreSqlAwsCompanion created at class load.
 */
package unnamed;

public final class PostgreSqlAwsDbms extends AwsDbmsBase {
    public static final PostgreSqlAwsCompanion Companion = new PostgreSqlAwsCompanion(null);
    
    public PostgreSqlAwsDbms() {
        super("PostgreSQLAws");
    }
}
