package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Schema

/** A unit's name; a schema's is qualified by its catalog. */
fun AbstractUnit.nameOf(): String =
    if (this is Schema) nameWithCatalog else name
