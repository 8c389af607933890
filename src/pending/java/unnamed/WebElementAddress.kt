package unnamed

/** An element of a WebView, found by a CSS selector. */
public data class WebElement(
  override val idPath: String,
  public val selector: String,
) : ScreenAddress
