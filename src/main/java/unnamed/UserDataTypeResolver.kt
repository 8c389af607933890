/*
 * Resolves column types that name a user data type, optionally qualified by a schema name.
 * addPendingType queues columns, and applyPendingTypes resolves them all in one pass and then
 * empties the queue. The queue is the only state, and lookups happen only when applyPendingTypes
 * runs. Qualified names are looked up in the named schema of the same catalog, and unqualified
 * ones go through resolveUnqualified.
 */
package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.UserDataType

import org.apache.logging.log4j.LogManager

class UserDataTypeResolver {
    private val pendingColumns = mutableListOf<PendingColumnType>()

    fun findUserDataType(schema: Schema, name: String, schemaName: String?): UserDataType? {
        return if (schemaName == null) {
            schema.getUserDataType(name)
        } else {
            findSchema(schema, schemaName)?.getUserDataType(name)
        }
    }

    fun addPendingType(column: Column, name: String, schemaName: String?) {
        pendingColumns.add(PendingColumnType(column, name, schemaName))
    }

    fun applyPendingTypes() {
        for (pending in pendingColumns) {
            val column = pending.column
            val baseSchema = column.schema
            val userDataType = if (pending.schemaName == null) {
                resolveUnqualified(baseSchema, pending.name, column)
            } else {
                findSchema(baseSchema, pending.schemaName)?.getUserDataType(pending.name)
            }
            // If no type is found, the column keeps its current data type.
            if (userDataType != null) {
                column.dataType = userDataType
            }
        }
        pendingColumns.clear()
    }

    private fun resolveUnqualified(baseSchema: Schema, name: String, column: Column): UserDataType? {
        val found = baseSchema.findUserDataType(name)
        if (found != null) return found
        val owners = baseSchema.userDataTypeOwners(name)
        // When more than one schema defines the name, the choice is ambiguous, so a warning lists
        // the schemas and null is returned; with fewer owners nothing is logged.
        if (owners.size > 1) {
            log.warn {
                "The column '${column.name}' of '${column.entity.name}' is of the type '$name', " +
                    "which ${owners.joinToString { "'${it.name}'" }} all define. " +
                    "The column keeps the type of its name."
            }
        }
        return null
    }

    private fun findSchema(baseSchema: Schema, name: String): Schema? {
        // The schema is looked up through the project in the same catalog as the base schema.
        return baseSchema.project.getSchema(baseSchema.catalogName, name)
    }

    private companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf<UserDataTypeResolver>()))
    }
}
