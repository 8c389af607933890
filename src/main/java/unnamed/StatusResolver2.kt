/*
 * Maps a driver list to one UpdateState, checking cases in order so the first match wins.
 */
package unnamed

object StatusResolver2 {
    fun computeStatus(drivers: List<DriverVersions>): UpdateState {
        return if(drivers.isEmpty()) {
            UpdateState.NO_DRIVERS
        } else if(drivers.all {it.serverVersion == null}) {
            UpdateState.SERVER_UNREACHABLE
        } else if(drivers.any {it.isUpdateAvailable()}) {
            UpdateState.UPDATES_AVAILABLE
        }
        else {
            UpdateState.UP_TO_DATE
        }
    }
}
