package unnamed

import java.net.URI
import java.net.URISyntaxException
import java.security.SecureRandom
import java.util.Base64

import javafx.application.Platform
import javafx.concurrent.Worker
import javafx.scene.web.WebView

import kotlin.text.Regex

import org.apache.logging.log4j.LogManager

/*
 * The AI answer pane: a WebView showing the rendered answer. An alert the loaded page raises
 * with "RUN:<first>:<second>" text is intercepted (via WebEngine.setOnAlert, so the page needs
 * no bridge object) and forwarded to the run handler.
 *
 * Every content update reloads the whole document. Open <details> blocks with a reasoning or
 * tool-call id are reopened after the reload; for a live reasoning block that the new page no
 * longer has, the finished reasoning blocks whose ids start with its prefix are opened instead.
 * Each completed content load scrolls the view to the bottom.
 *
 * A navigation away from the loaded page hands the URL to the link handler (http, https and
 * mailto only) and loads the content again.
 */
class AnswerPane(
    // Receives each URL with a safe scheme that the page navigates to.
    private val linkHandler: (URI) -> Unit
) {
    companion object {
        /** Ids of the <details> blocks that are kept open across a reload. */
        private val blockIdPattern = Regex("(reasoning|tool-call)-[A-Za-z0-9-]+")

        /** A live reasoning block's id; group 1 is the prefix of the ids of its finished blocks. */
        private val liveIdPattern = Regex("(reasoning-[0-9]+-)live")

        /** Only URLs with these schemes are handed to the link handler. */
        private val safeSchemes = setOf("http", "https", "mailto")

        /** The characters left unescaped when a URL is escaped for a second parse. */
        private val unescapedUrlChars = Regex("[A-Za-z0-9._~:/?#@!$&'()*+,;=%-]")

        private val randomSource by lazy { SecureRandom() }
        private val logger by lazy { ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java))) }

        /** A random token of 16 bytes, base64-encoded. */
        private fun generateNonce(): String {
            val bytes = ByteArray(16)
            randomSource.nextBytes(bytes)
            return Base64.getEncoder().encodeToString(bytes)
        }

        /** The URL with any fragment dropped. */
        private fun stripFragment(url: String) = url.substringBefore('#')

        /**
         * Parses [url] as a URI. When the plain parse fails, the parse is retried with every
         * character outside [unescapedUrlChars], and every '#' after the first, percent-encoded
         * as UTF-8.
         */
        private fun toUri(url: String): URI = try {
            URI(url)
        } catch (e: URISyntaxException) {
            val escaped = StringBuilder()
            var previousWasFragmentSeparator = false
            for (codePoint in url.codePoints().toArray()) {
                val character = String(Character.toChars(codePoint))
                // Only the first '#' starts the fragment; any later one is escaped.
                val splits = character == "#" && previousWasFragmentSeparator
                if (character.matches(unescapedUrlChars) && !splits) {
                    escaped.append(character)
                } else {
                    character.toByteArray(Charsets.UTF_8).forEach {
                        // Each UTF-8 byte is masked to 0..255 so negative bytes print as two hex
                        // digits, e.g. 'é' becomes "%C3%A9".
                        escaped.append('%').append("%02X".format(it.toInt() and 0xFF))
                    }
                }
                previousWasFragmentSeparator =
                    previousWasFragmentSeparator || character == "#"
            }
            // This second parse can still throw URISyntaxException, which openLink catches.
            URI(escaped.toString())
        }
    }

    private val renderer = AiMarkdownRenderer()

    /** Increments with every content update; a render completing after a newer update no
     * longer matches and so leaves the web view to that newer render. */
    private var loadGeneration = 0

    /** Ids of the open <details> blocks to reopen once the next load completes. */
    private var keptBlockIds = listOf<String>()

    /** Set by an update that does not keep scrolling; the next load then remembers no open
     * blocks. */
    private var clearOpenBlocks = false

    /** The content last loaded; it is loaded again after a navigation away from it. */
    private var pendingContent: String? = null

    /** The location of the loaded page, captured when a content load starts running. */
    private var lastLocation: String? = null

    /** Whether a content load has yet to complete; its completion reopens the kept blocks and
     * scrolls to the bottom. */
    private var pendingScroll = false

    /** Set while loadContent() runs, so the location change it causes is not taken for a
     * navigation. */
    private var loadingContent = false

    var onLoaded: (() -> Unit)? = null

    // Loads [content], first remembering the open blocks when [keepScrolling] is set.
    private fun loadHtml(content: String, keepScrolling: Boolean) {
        collectOpenBlocks(keepScrolling)
        pendingContent = content
        pendingScroll = true
        // Set before loadContent() because the location change it causes fires during the call,
        // and that change must not be taken for a navigation.
        loadingContent = true
        try {
            // loadingContent is cleared in finally, so a failed load does not leave later location
            // changes ignored as its own.
            webView.engine.loadContent(content)
        } finally {
            loadingContent = false
        }
    }

    val webView = FxSupport.createWebView().apply {
        engine.loadWorker.stateProperty()
            .addListener { _, _, newState -> onLoadStateChanged(this, newState) }

        // A location change that no content load caused is a navigation, e.g. a followed link.
        engine.locationProperty().addListener { _, _, newValue ->
            onLocationChanged(newValue)
        }
    }

    /** Sets the handler for a "RUN:<first>:<second>" alert from the loaded page; it receives
     * both parts. */
    fun setRunHandler(handler: (String, String) -> Unit) {
        webView.engine.setOnAlert { event ->
            // Only the loaded page may run commands.
            if (isSamePage(webView.engine.location) && event.data.startsWith("RUN:")) {
                // With limit 2 the second part keeps any further colons, e.g. "RUN:a:b:c" gives
                // "a" and "b:c"; text without a colon after the prefix is ignored.
                val parts = event.data.removePrefix("RUN:").split(":", limit = 2)
                if (parts.size == 2) handler(parts[0], parts[1])
            }
            // No alert dialog is shown.
            event.consume()
        }
    }

    /** Updates the displayed answer. [buildSource] receives a fresh random nonce and gives the
     * page's HTML body (ChatHtmlRenderer renders the markdown of each part), which the renderer
     * wraps into the page with the same nonce. Rendering and loading run later on the FX
     * thread, and only if no newer update came in meanwhile. Unless [keepScrolling] is set,
     * the open blocks are not kept across the next load.
     */
    fun updateContent(buildSource: (nonce: String) -> String, keepScrolling: Boolean) {
        // Each update gets its own nonce, so a nonce from an earlier page is never reused.
        val nonce = generateNonce()
        val source = buildSource(nonce)
        loadGeneration++
        val generation = loadGeneration
        // The flag persists until the next collectOpenBlocks, so an update superseded before
        // rendering still clears the kept blocks.
        if (!keepScrolling) clearOpenBlocks = true

        // The generation is compared on the FX thread, so of several quick updates only the last
        // one renders.
        Platform.runLater { renderIfCurrent(generation, source, nonce) }
    }

    private fun collectOpenBlocks(keepScrolling: Boolean) {
        // Clearing takes precedence over keepScrolling and applies to exactly one load.
        if (clearOpenBlocks) {
            keptBlockIds = listOf()
            clearOpenBlocks = false
        } else if (keepScrolling) {
            // The ids of the open <details> blocks of the page about to be replaced, one per line.
            val idList = webView.engine.executeScript(
                "Array.prototype.map.call(document.querySelectorAll('details[open][id]'), " +
                    "function (block) { return block.id; }).join('\\n')"
            ) as? String ?: ""
            // Only ids matching blockIdPattern are kept, which lets restoreOpenBlocks put them
            // into the script unescaped; an empty result gives no ids.
            keptBlockIds = idList.lines().filter { it.matches(blockIdPattern) }
        }
    }

    private fun restoreOpenBlocks() {
        if (keptBlockIds.isEmpty()) return
        // Each entry is ['remembered-id', 'live prefix or null']. The ids match blockIdPattern,
        // so they need no escaping in the script source.
        val entries = keptBlockIds.joinToString(", ") { id ->
            val live = liveIdPattern.matchEntire(id)?.groupValues?.get(1)
            // For "reasoning-3-live" the prefix is "reasoning-3-", which reopens finished blocks
            // such as "reasoning-3-0".
            if (live == null) "['$id', null]" else "['$id', '$live']"
        }
        webView.engine.executeScript(
            "[$entries].forEach(function (kept) { " +
                "var block = document.getElementById(kept[0]); " +
                "if (block) { block.open = true; } " +
                "else if (kept[1]) { " +
                "Array.prototype.forEach.call(document.querySelectorAll('details.reasoning'), " +
                "function (finished) { if (finished.id.indexOf(kept[1]) === 0) { finished.open = true; } }); } })"
        )
    }

    private fun onLoadStateChanged(webView: WebView, state: Worker.State) {
        // The location is captured only for content loads, so a navigation never becomes the "same
        // page".
        if (state == Worker.State.RUNNING && pendingScroll) {
            // Remembered so that isSamePage can tell the loaded page from a navigation.
            lastLocation = webView.engine.location
        } else if (state == Worker.State.SUCCEEDED && pendingScroll) {
            pendingScroll = false
            // Blocks are reopened before scrolling so the scroll height includes their contents.
            restoreOpenBlocks()
            webView.engine.executeScript("window.scrollTo(0, document.body.scrollHeight)")
        }
    }

    /**
     * Runs on the FX thread after a navigation: hands [location] on and loads the current
     * content again in its place.
     */
    private fun applyContent(location: String, urlPreserving: Boolean) {
        // Cleared before the reload so that the next navigation is handled again; the reload's own
        // location change is caught by loadingContent.
        lastLinkUrl = null
        openLink(location)
        // Passing keepScrolling as false while a load is pending lets the reload skip collecting
        // open blocks from a page that is still loading.
        pendingContent?.let { loadHtml(it, urlPreserving && !pendingScroll) }
    }

    /**
     * Hands [value] to the link handler if it parses and has a safe scheme; otherwise it is
     * only logged.
     */
    private fun openLink(value: String) {
        val request = try {
            toUri(value)
        } catch (e: URISyntaxException) {
            logger.info { "The AI answer pane left its page for a URL that does not parse; it is not opened" }
            return
        }
        // A relative URL has no scheme; the null is not in safeSchemes, so it is only logged.
        val scheme = request.scheme?.lowercase()
        if (scheme in safeSchemes) linkHandler(request) else logger.info { "The AI answer pane left its page for a URL with the scheme [$scheme]; it is not opened" }
    }

    /** The navigated-to location waiting to be handled on the FX thread; further navigations
     * are ignored until then. */
    private var lastLinkUrl: String? = null

    /** Whether [location] is the loaded page, fragments aside. */
    private fun isSamePage(location: String?): Boolean {
        // Until a content load has run, no location counts as the loaded page, and no alert runs.
        val last = lastLocation ?: return false
        return location != null && stripFragment(location) == stripFragment(last)
    }

    private fun onLocationChanged(location: String?) {
        if (location == null) return
        // Only a change that no content load caused and that leaves the loaded page is a
        // navigation; one is handled at a time.
        if (loadingContent || isSamePage(location)) return
        if (lastLinkUrl != null) return
        lastLinkUrl = location
        // The open blocks are remembered only when the current page finished loading and no
        // content load is pending; otherwise the page being replaced has no reliable open blocks.
        val keepScrolling = !pendingScroll && webView.engine.loadWorker.state == Worker.State.SUCCEEDED
        // Cleared so that the navigated-to page's completion does not reopen blocks or scroll; the
        // reload in applyContent sets it again.
        pendingScroll = false
        Platform.runLater { applyContent(location, keepScrolling) }
    }

    private fun renderIfCurrent(generation: Int, source: String, nonce: String) {
        if (generation == loadGeneration) loadHtml(renderer.wrapInPage(source, nonce), webView.engine.loadWorker.state == Worker.State.SUCCEEDED)
    }
}
