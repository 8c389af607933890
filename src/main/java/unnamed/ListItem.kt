package unnamed

/** A row of the driver update list: a group heading ([HeadingItem]) or a driver ([DriverEntry]). */
sealed interface ListItem

/** The groups of the driver update list, in the order they are listed. */
enum class HeadingGroup {
    /** Drivers with a newer version on the server. */
    AVAILABLE,
    /** Drivers that have the newest version. */
    UP_TO_DATE,
}
