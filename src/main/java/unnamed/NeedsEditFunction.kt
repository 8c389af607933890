/*
 * Predicate object that asks a Connector itself whether it needs editing. ModuleFactory gives it
 * to ConnectionResolver.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

internal object NeedsEditFunction : (Connector) -> Boolean {

    fun needsEdit(connector: Connector): Boolean {
        val result = connector.needsEdit()
        return result
    }


    override operator fun invoke(connector: Connector): Boolean {
        return this.needsEdit(connector)
    }

}
