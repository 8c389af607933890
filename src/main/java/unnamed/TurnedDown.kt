/*
 * License-check result when the offered version equals the current one.
 */
package unnamed

data class TurnedDown(
    val version: String,
) : UpdaterAction {
}
