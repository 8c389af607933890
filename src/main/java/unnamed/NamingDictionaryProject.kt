/*
 * Builds a project with a schema and a table both named meta, holding string columns logicalName
 * and physicalName.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

class NamingDictionaryProject : Project("NamingDictionaryProject", "MySql") {

    companion object {
        private val columnNames = arrayOf("logicalName", "physicalName")
    }

    private val metaTable = run {
        val scheme = createSchema("meta")
        scheme.createTable("meta")
    }

    /**
     * Runs after metaTable exists, because property initializers and init blocks execute in
     * declaration order.
     */
    init {
        for (columnName in columnNames) {
            metaTable.createColumn(columnName, "string")
        }
    }

    fun getMetaTable(): Table = metaTable
}
