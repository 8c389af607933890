package unnamed

/**
 * Text form of a throwable: its class name, message and rendered text.
 */
public data class RenderedThrowable(
  public val className: String,
  public val message: String?,
  public val text: String
)
