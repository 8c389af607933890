package unnamed

/**
 * A diagram, or something in one: a table, a column, a relation, a callout,
 * a group or a shape. [idPath] names the pane.
 */
public data class DiagramFormAddress(
  override val idPath: String,
  public val element: ScreenElement,
) : ScreenAddress
