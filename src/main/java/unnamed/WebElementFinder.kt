/*
 * Finds the first element that matches a CSS selector inside a WebView and reports its tag, text
 * and screen bounds. buildSelectorScript produces a self-invoking script that returns null or a
 * JSON string with the element's tag, text and bounding rectangle. findElementBounds runs that
 * script in the view's engine and parses the JSON. It then maps the rectangle from the view's
 * local coordinates to the screen.
 */
package unnamed

import javafx.geometry.BoundingBox
import javafx.scene.web.WebView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object WebElementFinder {
    /**
     * A blank selector fails require with IllegalArgumentException; any other selector is inserted
     * through quoteJs as a JavaScript string literal.
     */
    fun buildSelectorScript(selector: String): String {
        require(selector.isNotBlank()) { "the WebView selector must not be blank" }
        return """
            (function() {
                var element = document.querySelector(${quoteJs(selector)});
                if (!element) {
                    return null;
                }
                var rect = element.getBoundingClientRect();
                return JSON.stringify({
                    tag: element.tagName,
                    text: element.textContent,
                    x: rect.x,
                    y: rect.y,
                    width: rect.width,
                    height: rect.height
                });
            })()
        """.trimIndent()
    }

    fun findElementBounds(view: WebView, selector: String): WebElementMatch? {
        // No matching element makes the script return null, and the safe cast turns that or any
        // non-string result into a null match.
        val scriptResult = view.engine.executeScript(buildSelectorScript(selector)) as? String ?: return null
        val element = json.parseToJsonElement(scriptResult).jsonObject
        val rect = BoundingBox(
            element.getValue("x").jsonPrimitive.double,
            element.getValue("y").jsonPrimitive.double,
            element.getValue("width").jsonPrimitive.double,
            element.getValue("height").jsonPrimitive.double,
        )
        // checkNotNull throws IllegalStateException when localToScreen gives null, with the
        // message below.
        val screenBounds = checkNotNull(view.localToScreen(rect)) {
            "WebView is not attached to a showing window, so its element bounds cannot be converted to screen coordinates"
        }
        return WebElementMatch(
            element.getValue("tag").jsonPrimitive.content,
            element.getValue("text").jsonPrimitive.content,
            screenBounds,
        )
    }

    // Quotes the value as a JavaScript string literal, escaping backslashes, quotes and line terminators.
    private fun quoteJs(value: String): String =
        buildString {
            append('"')
            // Example: the input a"b becomes "a\"b", and a newline becomes the two characters \n.
            value.forEach { character ->
                when (character) {
                    '\\' -> append("\\\\")
                    '"' -> append("\\\"")
                    '\n' -> append("\\n")
                    '\r' -> append("\\r")
                    '\u2028' -> append("\\u2028")
                    '\u2029' -> append("\\u2029")
                    else -> append(character)
                }
            }
            append('"')
        }

    /**
     * Unknown keys are ignored, so extra properties in the script's JSON do not fail parsing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }
}
