/*
 * Uses the plain file store only when file state is enabled and the file exists. Otherwise it uses
 * preferences mirrored to a host-bound copy at mirrorPath.
 */
package unnamed

import com.alravia.dbschema.project.store.HostBoundCopy
import java.nio.file.Files
import java.nio.file.Path

fun createLicenseState(
    useFileState: Boolean,
    licenseStateFile: Path,
    mirrorPath: Path
): TokenStore {
    if (useFileState && Files.exists(licenseStateFile)) {
        return FileLicenseStateStore(licenseStateFile)
    }
    return CopyBackedLicenseStateStore(
        PreferencesLicenseStateStore(),
        HostBoundCopy(mirrorPath, "license state", HostNameFunction)
    )
}
