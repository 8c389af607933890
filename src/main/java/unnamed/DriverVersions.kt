/*
 * Holds one driver's local, pending, server and backup versions and works out from them whether an
 * update or a restore applies. The update toggle starts on only when the local version differs
 * from "0", and isUpdateEnabled and isRestorable both read it.
 */
package unnamed

import java.util.Comparator

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty

data class DriverVersions(
    val dbId: String,
    val localVersion: DottedVersion,
    val localVersionAfterRestart: DottedVersion,
    val serverVersion: DottedVersion?,
    val backupVersion: DottedVersion?,
    val ignoreUpdates: Boolean
) {

    val updateEnabled: BooleanProperty = SimpleBooleanProperty(!hasNoLocalVersion())

    fun isUpdateAvailable(): Boolean = hasNewerServerVersion() && !ignoreUpdates

    fun isUpgradable(): Boolean = isUpdateAvailable() && !hasNoLocalVersion()

    fun isUpdateEnabled(): Boolean = updateEnabled.value && hasNewerServerVersion()

    fun isRestorable(): Boolean = updateEnabled.value && hasDifferentBackup()

    fun hasNewerServerVersion(): Boolean {
        // Newer means strictly above the local version and not already staged for restart. For
        // example, local 1.2, server 1.3 and after-restart 1.3 give false.
        if (serverVersion == null) return false
        else if (serverVersion.compareVersion(localVersion) <= 0) return false
        else if (localVersionAfterRestart == serverVersion) return false
        return true
    }

    fun isRestartPending(): Boolean = localVersion != localVersionAfterRestart

    fun hasDifferentBackup(): Boolean {
        if (backupVersion == null) return false
        else if (backupVersion == localVersion) return false
        return true
    }

    private fun hasNoLocalVersion(): Boolean = localVersion == DottedVersion.parse("0")

    companion object {
        // Sorts null versions after all others.
        @JvmStatic
        val versionComparator: Comparator<DottedVersion?> = Comparator.nullsLast(Comparator.naturalOrder<DottedVersion>())
    }
}
