/*
 * Maps a schema's entities by name; lookups of unknown names ask the schema to create a table and
 * cache it here.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Schema

class SchemaTableMap(private val schema: Schema) : HashMap<String, AbstractTable>() {

    init {
        for (entity in schema.entities) {
            put(entity.name, entity)
        }
    }

    fun getOrCreateTable(tableName: String?): AbstractTable? {
        if (tableName == null) return null
        // The inner return leaves getOrCreateTable with the new table, already stored under
        // tableName.
        return get(tableName) ?: kotlin.run {
            return schema.createTable(tableName).apply {
                put(tableName, this)
            }
        }
    }
}
