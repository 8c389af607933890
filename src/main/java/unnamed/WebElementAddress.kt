package unnamed

/** An element of a WebView, found by a CSS selector. */
public data class WebElementAddress(
  override val idPath: String,
  public val selector: String,
) : ScreenAddress
