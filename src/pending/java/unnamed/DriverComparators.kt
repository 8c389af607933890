package unnamed

import java.util.Comparator

object DriverComparators {
    /**
     * Delegates to DriverVersions.versionComparator so catalog ordering has one source.
     */
    val comparator: Comparator<DriverVersions>
        get() = Comparator.comparing(DriverVersions::serverVersion, DriverVersions.versionComparator)
            .thenComparing(DriverVersions::dbId)
}
