/*
 * Wraps a schema Attribute as a diagram column whose stored name acts as a template. getName
 * replaces ":c" with the attribute's name and ellipsizes the result to 40. ref and formatName
 * qualify the attribute with the table's alias prefix, and formatName also fills a matched filter
 * pattern per dbms.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity

class DiagramColumn(
    table: DiagramTable2,
    private val column: Attribute,
    text: String,
) : FunctionalAttribute(table, column, text) {
    override fun getAttribute(): Attribute = column
    override fun getSymbolicName(): String = "Column"

    val rawName: String get() = super.getName()

    /**
     * rawName keeps the ":c" placeholder, so renaming the attribute later still shows its current
     * name.
     */
    override fun getName(): String = ellipsize(rawName.replace(":c".toRegex(), column.name), 40)

    override fun setName(value: String) {
        super.setName(value)
    }

    fun formatName(dbms: String): String {
        // A raw name with no matching filter pattern is returned untouched.
        val pattern = FilterPatterns.find(getAttribute(), rawName) ?: return rawName

        // Mongo-family dialects take the bare reference, with neither alias prefix nor
        // PatternAttribute2 rendering.
        if (DbmsCatalog2.isMongoFamily(dbms)) {
            return pattern.format(dbms, rawName, getAttribute().ref())
        }

        val value = when (val attr = getAttribute()) {
            is PatternAttribute2 -> attr.renderValue(dbms)
            else -> group.aliasPrefix() + getAttribute().ref()
        }

        return pattern.format(dbms, rawName, value)
    }

    override fun ref(): String {
        // Every occurrence of the attribute name in the displayed name gets the prefix: with a
        // prefix of "t.", "id" becomes "t.id".
        return getName().replace(getAttribute().name, group.aliasPrefix() + getAttribute().name)
    }

    override fun getEntity(): Entity = group as Entity
}
