package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.Column

/**
 * PostgreSQL-compatible services (PostgreSQL on AWS, Hologres, QuestDB) whose catalogs report some
 * types under other names than the model holds.
 */
open class AwsDbmsBase(dbId: String) : PlainExplainDbms(dbId) {

    override fun getSynchronizationFilter(): com.alravia.dbschema.dbms.sync.model.SyncFilter? = super.getSynchronizationFilter().let { base -> com.alravia.dbschema.dbms.sync.model.SyncFilter { ColumnTypeAndSequenceFilter(this).rejectDiff(it) || base?.rejectDiff(it) == true } }

    /**
     * True when the type of [model], as the model holds it, is what the database reports as the type
     * of [reported]: the same type of this kind (names and aliases alike), or a serial type that the
     * catalog reports as its integer type.
     */
    fun isEquivalentDataType(model: Column, reported: Column): Boolean {
        val types = DbmsTypes.forDbms(getDbId())
        val modelName = model.getDataType().getName()
        val reportedName = reported.getDataType().getName()
        if (types.findType(modelName)?.let { it === types.findType(reportedName) } == true) return true
        return serialIntegers[modelName.lowercase()] == reportedName.lowercase()
    }

    companion object {
        private val serialIntegers = mapOf("smallserial" to "smallint", "serial" to "integer", "bigserial" to "bigint")
    }
}
