package unnamed

/**
 * The element that the CSS [selector] finds in the document of the web view [idPath] names.
 */
data class WebElementAddress(
    override val idPath: String,
    val selector: String,
) : ScreenAddress
