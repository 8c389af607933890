/*
 * Pairs a preset's name with the approval mode chosen for it.
 */
package unnamed

public data class PresetToolMode(
  public val presetName: String,
  public val mode: ApprovalMode,
)
