/*
 * A SQL entry within a QueryFolder, its tree parent and source of its symbolic name, with extra
 * named properties kept in insertion order.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Sql

open class SqlNode(private val owner: QueryFolder,name: String) : Sql(name) {

    private val properties = LinkedHashMap<String, Any?>()

    /**
     * Read once at construction, so a later change to the owner's name is not seen.
     */
    private val symbolicName = owner.name

    fun getOwner(): QueryFolder {
        return owner
    }

    override fun refresh() {}

    override fun getParent(): TreeUnit {
        return owner
    }

    override fun getSymbolicName(): String {
        return symbolicName
    }

    override fun getIcon(): NodeFactory {
        return IconRegistry.getSqlIcon()
    }

    fun putProperty(key: String?, value: Any?) {
        // A null key or value is dropped, not stored.
        if (key != null && value != null) properties[key] = value
    }

    fun getProperty(key: String?): Any? {
        return properties[key]
    }

    fun getPropertyNames(): Set<String> {
        return properties.keys
    }
}
