/*
 * Pairs a name with a possibly null ValueType from the schema library.
 */
package unnamed

import com.alravia.dbschema.schema.ValueType

class NamedType(val name: String, val type: ValueType?)
