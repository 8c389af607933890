package unnamed

import com.alravia.dbschema.dbms.Dbms

/** Kinds that explain a query with a plain EXPLAIN; [parentId] is the kind whose definition they build on. */
open class SimpleExplainDbms @JvmOverloads constructor(dbId: String, parentId: String? = null) : Dbms(dbId, parentId) {
    override fun canExplainPlan(): Boolean = true
}
