package unnamed

import com.alravia.dbschema.dbms.Dbms

internal class ExplainModeFactory {
    /** The mode for [dbms], or null when it has none. */
    fun modeFor(dbms: Dbms): ExplainMode? =
        when {
            // Checks run in order, so a dbms that is several of these types gets the first mode
            // that fits.
            dbms is AwsDbmsBase || dbms is SimpleExplainDbms || dbms is BaseDialect -> ExplainMode.Explain
            dbms is QueryPlanDbms -> ExplainMode.ExplainQueryPlan
            dbms is MicrosoftSqlBaseDbms -> ExplainMode.ShowPlanXml
            else -> null
        }

}
