package unnamed

/**
 * A cell of a table, tree or list view; [part] and [controlId] pick a control
 * that the cell draws.
 */
public data class CellAddress(
  override val idPath: String,
  public val cell: CellAddress2,
  public val part: ControlToken?,
  public val controlId: String?,
) : ScreenAddress
