package unnamed

import com.alravia.dbschema.dbms.Dbms

/** Oracle and the kinds compatible with it: PL/SQL blocks keep their inner ';' and end with a '/' line. */
open class OracleCompatibleDbms(dbId: String) : Dbms(dbId, if (dbId == "Oracle") null else "Oracle") {
    constructor() : this("Oracle")

    override fun canExplainPlan(): Boolean = true

    override fun getSynchronizationFilter(): com.alravia.dbschema.dbms.sync.model.SyncFilter? = super.getSynchronizationFilter().let { base -> com.alravia.dbschema.dbms.sync.model.SyncFilter { ForeignKeyAndSysRenameFilter().rejectDiff(it) || base?.rejectDiff(it) == true } }
}
