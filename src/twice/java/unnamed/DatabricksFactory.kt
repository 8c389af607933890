/*
 * Usable as a zero-argument function; each call constructs a new Databricks.
 */
package unnamed

import com.alravia.dbschema.dbms.plugins.Databricks

object DatabricksFactory : () -> Databricks {
	fun create() = Databricks()
	override operator fun invoke() = create()
}
