/*
 * Checks renderMarkdown's HTML for three inputs: a blank line splits paragraphs, a single newline
 * stays inside one paragraph, and a fenced sql block gets a language-sql class, with "<" escaped
 * and the literal backslash-n kept as text.
 */
package com.alravia.dbschema.dialogs.admin.fx

import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class NodeRendererCodeBlockTest {

    @Test
    fun `renders emphasis, paragraphs and fenced code as HTML`() {
        assertEquals(
            "<p><strong>bold text</strong></p>\n<p><em>italic text</em></p>\n",
            NodeRendererCodeBlock.renderMarkdown("**bold text**\n\n*italic text*\n"),
        )
        assertEquals(
            "<p><strong>bold text</strong>\n<em>italic text</em></p>\n",
            NodeRendererCodeBlock.renderMarkdown("**bold text**\n*italic text*\n"),
        )
        assertEquals(
            "<pre><code class=\"language-sql\">SELECT 1 &lt; 2 \\n\n</code></pre>\n",
            NodeRendererCodeBlock.renderMarkdown("```sql\nSELECT 1 < 2 \\n\n```\n"),
        )
    }
}
