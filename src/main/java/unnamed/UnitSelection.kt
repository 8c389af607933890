package unnamed

import com.alravia.dbschema.diagram.model.Relation

/** A set of diagram units (depicts' entities, attributes, callouts, shapes, relations), in the order they were added. */
class UnitSelection {
    private val units = LinkedHashSet<Any>()

    fun items(): MutableSet<Any> = units

    /** The relations among the units. */
    fun lines(): List<Relation> = units.filterIsInstance<Relation>()
}
