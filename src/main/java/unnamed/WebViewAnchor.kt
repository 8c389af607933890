package unnamed

import javafx.scene.web.WebView

/** A [WebView] and a match inside it. */
class WebViewAnchor(
    private val webView: WebView,
    private val bridge: WebElementMatch,
) : ChooserCommand
