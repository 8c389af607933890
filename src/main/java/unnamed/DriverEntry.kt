/*
 * Wraps one DriverVersions as a ListItem row beside heading items.
 */
package unnamed

class DriverEntry(val driver: DriverVersions) : ListItem
