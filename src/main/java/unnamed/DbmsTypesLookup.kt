package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import kotlin.jvm.JvmStatic

/**
 * Factory/cache for [DbmsTypes] instances keyed by DB-id; a missing entry is
 * created, bound through [DbmsTypesBinder] and stored on first lookup.
 */
object DbmsTypesLookup {

    @JvmStatic
    fun getDbmsTypes(dbId: String): DbmsTypes {
        // A blank id fails fast, before any cache lookup or creation.
        if (dbId.isBlank()) {
            throw NullPointerException("Have asked for DbmsTypes with empty dbId.")
        }
        var dbmsTypes = DbmsTypes.cache[dbId]
        if (dbmsTypes == null) {
            dbmsTypes = DbmsTypes(dbId)
            // The binder fills the new instance before it is cached, so only bound instances are
            // ever stored.
            DbmsTypesBinder(dbmsTypes)
            DbmsTypes.cache[dbId] = dbmsTypes
        }
        return dbmsTypes
    }
}
