/*
 * Makes the same check as NeedsEditFunction but is a separate object. ModuleFactory passes this
 * one as ConnectionModule's editFilter.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

internal object NeedsEditPredicate : (Connector) -> Boolean {

    fun needsEdit(connector: Connector): Boolean {
        val result = connector.needsEdit()
        return result
    }


    override operator fun invoke(connector: Connector): Boolean {
        return this.needsEdit(connector)
    }

}
