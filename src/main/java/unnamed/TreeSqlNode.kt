/*
 * An SQL node bound to a fixed parent unit, which supplies its parent and symbolic name; refresh
 * does nothing.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Sql

open class TreeSqlNode(private val parent: TreeUnit, name: String) :
    Sql(name) {

    fun getParentUnit(): TreeUnit = parent

    override fun refresh() {
    }

    override fun getParent(): TreeUnit? = parent

    override fun getSymbolicName(): String = parent.getName()

    override fun getIcon(): NodeFactory = IconRegistry.sqlIcon()
}
