/*
 * Project row with identity, optional file path, and current preset with its revision.
 */
package unnamed

data class GateProject(
    val id: String,
    val name: String,
    val file: String?,
    val presetId: String,
    val presetName: String,
    val presetRevision: Long
)
