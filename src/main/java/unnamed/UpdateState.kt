package unnamed

/** What the driver update check found, as the summary of the driver update dialog tells it. */
enum class UpdateState {
    NO_DRIVERS,
    SERVER_UNREACHABLE,
    UPDATES_AVAILABLE,
    UP_TO_DATE;

    companion object {
        fun stateOf(drivers: List<DriverVersions>): UpdateState = StatusResolver2.computeStatus(drivers)
    }
}
