/*
 * Splits drivers into update-available and up-to-date groups, each emitted as a size heading
 * followed by its entries, with empty groups left out.
 */
package unnamed

object UpdateGrouper {
    fun group(list: List<DriverVersions>):List<ListItem> {
        val available = list.filter(DriverVersions::isUpdateAvailable)
        val upToDate = list.filter{!it.isUpdateAvailable()}

        // Example: 2 updatable and 3 current drivers give Heading(AVAILABLE, 2), two entries,
        // Heading(UP_TO_DATE, 3), then three entries.
        val result = mutableListOf<ListItem>()
        if(available.isNotEmpty()) {
            result.add(HeadingItem(HeadingGroup.AVAILABLE, available.size))
            result.addAll(available.map(::DriverEntry))
        }
        if(upToDate.isNotEmpty()) {
            result.add(HeadingItem(HeadingGroup.UP_TO_DATE, upToDate.size))
            result.addAll(upToDate.map(::DriverEntry))
        }
        return result
    }
}
