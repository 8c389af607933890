/*
 * Finds an entity's attribute by name, dropping surrounding quotes and following a dot-separated
 * path through column sub-columns. At each level, an exact name match is tried before a
 * case-insensitive one.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Column
import kotlin.jvm.JvmStatic

object AttributeLookup {

    @JvmStatic
    fun findAttribute(entity: Entity, name: String): Attribute? {
        return resolvePath(name, entity.attributes)
    }

    @JvmStatic
    private fun resolvePath(s: String, list: List<Attribute>): Attribute? {
        val name = s.removeSurrounding("\"");
        val attribute = findAttributeByName(name, list)
        if (attribute != null) return attribute
        // A whole-name match wins first, so "a.b" is taken literally if such an attribute exists.
        // Otherwise "a" must be a Column, and the lookup recurses with "b" over its sub-columns.
        val split = name.indexOf('.')
        if (split == -1) return null
        val junction = name.substring(0, split)
        val subAttribute = findAttributeByName(junction, list)
        if (subAttribute == null) return null;
        if (subAttribute !is Column) return null
        val path = name.substring(split + 1)
        return resolvePath(path, subAttribute.getSubColumns())
    }

    private fun findAttributeByName(s: String, list: List<Attribute>): Attribute? {
        return list.firstOrNull { it.name == s } ?: list.firstOrNull { it.name.equals(s, ignoreCase = true) }
    }

}
