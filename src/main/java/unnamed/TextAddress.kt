package unnamed

/**
 * A text editor, addressed at a caret, where to type, or at a selection.
 */
public data class TextAddress(
  override val idPath: String,
  public val text: Caret,
) : ScreenAddress
