/*
 * License-check result for an offered version the license doesn't cover.
 */
package unnamed

import java.time.LocalDate

data class NotLicensed(
    val version:       String,
    val releasedOn:    LocalDate,
    val licensedBefore: LocalDate,
) : UpdaterAction {


}
