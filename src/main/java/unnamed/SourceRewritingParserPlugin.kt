package unnamed

import java.io.Reader

import org.codehaus.groovy.ast.ModuleNode
import org.codehaus.groovy.control.ParserPlugin
import org.codehaus.groovy.control.SourceUnit
import org.codehaus.groovy.control.io.StringReaderSource
import org.codehaus.groovy.syntax.Reduction

internal class SourceRewritingParserPlugin(private val delegate: ParserPlugin) : ParserPlugin {
    override fun parseCST(unit: SourceUnit, reader: Reader): Reduction? {
        // The reader is consumed here and the source replaced with rewritten text; the delegate
        // then parses using the unit, not the exhausted reader. Groovy's Antlr4 plugin answers null here: it
        // builds its tree from the unit in buildAST.
        unit.source =
            StringReaderSource(PackageNameRewriter.rewritePackageNames(reader.readText()), unit.configuration)
        return delegate.parseCST(unit, reader)
    }

    override fun buildAST(unit: SourceUnit, loader: ClassLoader, reduction: Reduction?): ModuleNode {
        return delegate.buildAST(unit, loader, reduction)
    }
}
