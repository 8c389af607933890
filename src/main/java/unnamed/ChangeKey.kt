/*
 * Data-class key for a change, equal only when path, unit, property and detail all match.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty

internal data class ChangeKey(
    val path: List<String>,
    val unitKind: Class<*>,
    val unitName: String,
    val property: ReportedProperty,
    val propertyDetail: String?
)
