/*
 * Pairs an optional schema unit with the changed objects under it.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

class SchemaGroup(val schema: AbstractUnit?, val objects: List<ObjectChanges>)
