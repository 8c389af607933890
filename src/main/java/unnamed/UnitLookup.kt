/*
 * Static entry point for Java callers that returns the tree unit UnitNames finds for the name in
 * the list, or null.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit

object UnitLookup {

    @JvmStatic
    fun findUnit(list: List<*>, s: String?): TreeUnit? = UnitNames.findUnit(list, s).unitOrNull()
}
