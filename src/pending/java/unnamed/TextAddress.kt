package unnamed

/**
 * A text editor, addressed at a caret, where to type, or at a selection.
 */
public data class Text(
  override val idPath: String,
  public val text: TextPosition,
) : ScreenAddress
