/*
 * Converts Markdown to HTML with flexmark's parser and renderer built from one option set; main
 * prints three sample conversions between dashed lines.
 */
package com.alravia.dbschema.dialogs.admin.fx

import com.vladsch.flexmark.html.HtmlRenderer
import com.vladsch.flexmark.parser.Parser
import com.vladsch.flexmark.util.ast.Node
import com.vladsch.flexmark.util.data.MutableDataHolder
import com.vladsch.flexmark.util.data.MutableDataSet

/**
 * Ausgabe als HTML
 */
object NodeRendererCodeBlock {

    fun renderMarkdown(markdown: String): String {
        // The same option set, with nothing added here, configures both parser and renderer, so an
        // option set on it affects both.
        val options: MutableDataHolder = MutableDataSet()

        val parser: Parser = Parser.builder(options).build()
        val document: Node = parser.parse(markdown)

        val renderer: HtmlRenderer = HtmlRenderer.builder(options).build()
        return renderer.render(document)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        var renderedMarkdown = renderMarkdown("**bold text**\n\n*italic text*\n")
        println(renderedMarkdown)
        println("---------------------------------")
        // With a single newline the two lines stay in one paragraph, unlike the blank-line case
        // above.
        renderedMarkdown = renderMarkdown("**bold text**\n*italic text*\n")
        println(renderedMarkdown)
        println("---------------------------------")
        renderedMarkdown = renderMarkdown("## HelloMark \n" +
                "This is a streamed message.\n" +
                "```sql\n" +
                "SELECT id, firstname \n" +
                "FROM persons WHERE personid=11 AND age > 21 \\n\\n" +
                "```\n" +
                "\n" +
                "**Bold text** and _italic text_.")
        println(renderedMarkdown)
    }



}
