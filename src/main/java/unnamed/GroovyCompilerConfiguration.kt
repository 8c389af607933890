/*
 * Sets up Groovy compilation for user scripts: they extend GroovyScriptBaseClass, their source
 * passes through a parser plugin that rewrites package names, five classes are auto-imported, and
 * the given paths are added to the classpath.
 */
package unnamed

import com.alravia.dbschema.data.model.data.GroovyScriptBaseClass
import com.alravia.dbschema.data.model.data.ObjectId
import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.sys.action.EscapeChars

import java.nio.file.Path

import org.codehaus.groovy.control.CompilerConfiguration

internal class GroovyCompilerConfiguration(paths: List<Path>) : CompilerConfiguration() {
    init {
        scriptBaseClass = GroovyScriptBaseClass::class.java.getName()
        // Swaps in a factory whose parser rewrites legacy package prefixes before the standard
        // Antlr4 parser runs.
        setPluginFactory(SourceRewritingPluginFactory())
        addCompilationCustomizers(
            AutoImportCustomizer(
                listOf<Class<*>>(
                    EscapeChars::class.java,
                    ObjectId::class.java,
                    SyncFilter::class.java,
                    SyncPair::class.java,
                    Dbms::class.java
                )
            )
        )
        setVerbose(true)
        // Starts from the inherited classpath, so the given paths are appended rather than
        // replacing it.
        val classpathList: MutableList<String?> = getClasspath()
        for (path in paths) {
            classpathList.add(path.toString())
        }
        setClasspathList(classpathList)
    }
}
