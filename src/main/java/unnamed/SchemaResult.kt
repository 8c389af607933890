package unnamed

import com.alravia.dbschema.schema.Schema

/**
 * Read-only holder pairing a schema with its check issues and the number of rule runs.
 */
class SchemaResult(private val schema: Schema, private val results: List<CheckIssue>, private val count: Int) {

    fun getSchema(): Schema = schema
    fun getResults(): List<CheckIssue> = results
    fun getCount(): Int = count
}
