/*
 * Creates parser plugins that wrap Groovy's standard Antlr4 plugin, so package prefixes get
 * rewritten before parsing.
 */
package unnamed

import org.codehaus.groovy.control.ParserPlugin
import org.codehaus.groovy.control.ParserPluginFactory

internal class SourceRewritingPluginFactory : ParserPluginFactory() {
    public override fun createParserPlugin(): ParserPlugin {
        return SourceRewritingParserPlugin(antlr4().createParserPlugin())
    }
}
