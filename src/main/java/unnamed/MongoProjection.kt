/*
 * Builds a MongoDB-flavoured text from the query model's root diagram table. A recursive walk over
 * its attribute tree sorts attributes into a ColumnCollector's lists, and the collector's toText
 * gives the result. attributeValue turns ticked columns and condition groups into filter
 * fragments. getText returns null when the node has nothing to depict.
 */
package unnamed

import com.alravia.dbschema.dbms.plugins.MongoDb
import com.alravia.dbschema.diagram.model.Attribute
import java.util.Locale

internal class MongoProjection(internal val node: QueryModel, private val dbName: String) : TextSource {

    override fun getText(): String? {
        val dm = node.depict() ?: return null

        val lj = ColumnCollector(this)
        collectAttributes((dm.getEntity()!! as DiagramTable2).getAttributes(), lj)
        return lj.toText()
    }

    private fun collectAttributes(list: List<Attribute>, lj: ColumnCollector) {
        val dbId = node.getDiagram().getProject().dbId
        // First pass: every column goes to included or excluded by its tick. A ticked column also
        // adds a projection "ref:<quoted $path>". Ticked pattern attributes render with "MongoDb".
        for (item in list) {
            if (item is ColumnAttribute2) {
                val itemRef = item.getAttribute().ref()
                if (item.isTicked()) {
                    lj.included().add(itemRef)
                    lj.projections().add(itemRef + ":" + MongoDb.javaScriptString("$" + item.getAttribute().getNameWithPath()))
                } else {
                    lj.excluded().add(itemRef)
                }
            } else if (item.isTicked() && item is PatternAttribute2) {
                lj.patterns().add(item.renderValue("MongoDb"))
            }
        }
        // Second pass over the same level: filter fragments go to names, and ticked index
        // attributes add their index definition.
        for (attribute in list) {
            val attributeValue = attributeValue(attribute, dbId)
            if (attributeValue != null) {
                lj.names().add(attributeValue)
            }
            if (attribute.isTicked() && attribute is IndexAttribute2) {
                lj.indexes().add((attribute as IndexAttribute2).indexDefinition(dbId))
            }
        }
        // Third pass descends into sub-attributes. Condition groups are not descended here,
        // because attributeValue reads their children through getChildren2.
        for (item in list) {
            if (item is ConditionGroup) {
                continue
            }
            val subAttributes = item.getSubAttributes()
            if (subAttributes != null) {
                collectAttributes(subAttributes, lj)
            }
        }
    }

    /**
     * Unticked attributes yield null. A column formats with the project's dbId, falling back to
     * dbName when the project has none.
     */
    private fun attributeValue(attribute: Attribute, dbId: String?): String? {
        if (!attribute.isTicked()) {
            return null
        }
        if (attribute is DiagramColumn) {
            return (attribute as DiagramColumn).formatName(dbId ?: dbName)
        } else if (attribute is ConditionGroup) {
            val parts = ArrayList<String?>()
            for (item in (attribute as ConditionGroup).getChildren2()) {
                val `val` = attributeValue(item, dbId)
                if (`val` != null) {
                    parts.add(`val`)
                }
            }
            // Empty groups vanish and a single part is returned unwrapped. A group with condition
            // AND and parts a, b gives "{$and:[a,b]}".
            return when (parts.size) {
                0 -> null
                1 -> parts[0]
                else -> {
                    java.lang.String.format(
                        "{$%s:[%s]}",
                        (attribute as ConditionGroup).condition.name.lowercase(Locale.ROOT),
                        java.lang.String.join(",", parts)
                    )
                }
            }
        }
        return null
    }
}
