/*
 * Builds the script text for an entity: first the select query from its schema's DBMS, then, when
 * the schema name yields a database script, two find() calls that each follow that script.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.plugins.MongoDb
import com.alravia.dbschema.diagram.model.Entity

object MongoFindScripts {

    // Joins the generic SELECT script with the MongoDB find() variants, dropping duplicates.
    fun buildFindScripts(entity: Entity): String {
        val schema = TreeUnitHelper.schemaOfEntity(entity)
        val defaultScript = Dbms.forDbId(schema.dbId).getSelectQuery(entity, true)
        // A null database script leaves only the plain select query, with no separators added.
        val collection = MongoDb.databaseScript(schema.name) ?: return defaultScript
        return arrayOf(
            defaultScript,
            "$collection;\n${MongoDb.collectionAccessor("db", entity.name)}.find()",
            "$collection;\ndb.getCollection(${MongoDb.javaScriptString(entity.name)}).find()"
        )
            .distinct()
            .joinToString("\n\n//OR\n\n")
    }
}
