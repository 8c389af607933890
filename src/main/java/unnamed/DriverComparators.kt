/*
 * Orders drivers by server version through DriverVersions.versionComparator, breaking ties by
 * dbId.
 */
package unnamed

import java.util.Comparator

object DriverComparators {
    val comparator: Comparator<DriverVersions>
        get() = compareBy<DriverVersions, DottedVersion?>(DriverVersions.versionComparator) { it.serverVersion }
            .thenBy { it.dbId }
}
