package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

/** The units of one kind of a schema, with the kind's name as the impact report words it. */
class UnitGroup(val kind: String, val units: List<AbstractUnit>)
