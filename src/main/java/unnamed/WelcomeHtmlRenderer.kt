/*
 * Builds the welcome screen HTML: an intro paragraph, an optional list of suggestions tagged with
 * the ASK command and the nonce, and a privacy note ending in a SECURE command link. Display
 * strings are HTML-escaped.
 */
package unnamed

import org.apache.commons.text.StringEscapeUtils

internal object WelcomeHtmlRenderer {

    fun renderWelcome(
        introText: String,
        suggestionsLabel: String,
        suggestions: List<String>,
        privacyNotice: String,
        moreLabel: String,
        nonce: String,
    ): String {
        val html = StringBuilder()
        html.append("<p class='intro'>").append(escapeHtml(introText)).append("</p>\n")
        // With no suggestions, the label paragraph is left out as well.
        if (suggestions.isNotEmpty()) {
            html.append("<p class='suggestions-label'>").append(escapeHtml(suggestionsLabel)).append("</p>\n")
            for (suggestion in suggestions) {
                html.append("<div class='suggestion' data-ai-command='ASK' data-ai-nonce='")
                    .append(nonce)
                    .append("'>")
                    .append(escapeHtml(suggestion))
                    .append("</div>\n")
            }
        }
        html.append("<p class='privacy-note'>")
            .append(escapeHtml(privacyNotice))
            .append(" <a class='command-link' data-ai-command='SECURE' data-ai-nonce='")
            .append(nonce)
            .append("'>")
            .append(escapeHtml(moreLabel))
            .append("</a></p>\n")
        return html.toString()
    }

    private fun escapeHtml(text: String): String = StringEscapeUtils.escapeHtml4(text)
}
